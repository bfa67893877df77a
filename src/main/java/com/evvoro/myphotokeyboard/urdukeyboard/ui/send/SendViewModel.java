/*
 * Holds a fixed placeholder text for the send screen in LiveData, set once in the constructor;
 * getText exposes it read-only to observers.
 */
package com.evvoro.myphotokeyboard.urdukeyboard.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SendViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
