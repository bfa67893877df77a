/*
 * Holds a fixed placeholder text for the gallery screen in LiveData, set once in the constructor;
 * getText exposes it read-only to observers.
 */
package com.evvoro.myphotokeyboard.urdukeyboard.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
