package com.evvoro.myphotokeyboard.urdukeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.adapter.HintAdapter;
import com.adapter.HorizontalAdapter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

// the input method: MyKeyboardView with its bars; commits what the keys type
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Key text colours, 21 entries, each ARGB with full alpha.
     */
    public static int[] char_colorCodes = {
            0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFF212121, 0xFFFFEB3B, 0xFFFFFFFF, 0xFF000000,
            0xFFFFFFFF, 0xFF00E5FF, 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFFFFC107, 0xFFFFFFFF,
            0xFF000000, 0xFF1A237E, 0xFF000000, 0xFF004D40, 0xFF3E2723, 0xFFB71C1C, 0xFF0D47A1};
    /**
     * isEmailAddress and tmpShowSuggestion are recomputed for every field in onStartInputView.
     */
    public static boolean caps = false, isEmailAddress = false, isFancyFontDisplay = false, tmpShowSuggestion = true;
    public static InputMethodService ims;

    MyKeyboardView kv;
    Keyboard keyboard;
    View inputView;
    public ListView langList;
    ListView fancyList;
    GridView hintGrid, menuGrid;
    ArrayList<String> hints = new ArrayList<String>();
    boolean symbols = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so static code can reach the running service.
        ims = this;
        Utils.setStaticVariables(getApplicationContext());
        // Fancy font 0 is selected at start.
        new FancyFont().SelectFancyFonts(0);
        // Until a dictionary is loaded StartBootActivity is opened; a service needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!Utils.dictionaryisLoad) {
            startActivity(new Intent(getApplicationContext(), StartBootActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public View onCreateInputView() {
        inputView = LayoutInflater.from(this).inflate(R.layout.keyboard_input, null);
        kv = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
        kv.setOnKeyboardActionListener(this);
        // Key previews are off.
        kv.setPreviewEnabled(false);
        langList = (ListView) inputView.findViewById(R.id.langList);
        fancyList = (ListView) inputView.findViewById(R.id.fancyList);
        hintGrid = (GridView) inputView.findViewById(R.id.hintGrid);
        menuGrid = (GridView) inputView.findViewById(R.id.menuGrid);
        Utils.setLangAdapter(this);
        menuGrid.setAdapter(new HorizontalAdapter(this, new ArrayList<String>(
                Arrays.asList("Themes", "Photo", "Fonts", "Languages", "Speech"))));
        fancyList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, FancyFont.FancyFontList));
        fancyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last fancy entry opens the download screen instead of selecting a font.
                if (position == FancyFont.FancyFontList.size() - 1) {
                    startActivity(new Intent(getApplicationContext(), FancyFontDownloadActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    new FancyFont().SelectFancyFonts(position);
                    // Redraw so every key shows the new font's letters.
                    kv.invalidateAllKeys();
                }
            }
        });
        hintGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputConnection ic = getCurrentInputConnection();
                // The partly typed word is deleted before the hint and a space go in. Example:
                // "hel" typed, hint "hello" leaves "hello ".
                ic.deleteSurroundingText(currentWord(ic).length(), 0);
                ic.commitText(hints.get(position) + " ", 1);
                // An empty list clears the hint bar.
                showHints(new ArrayList<String>());
            }
        });
        inputView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHideSelf(0);
            }
        });
        inputView.findViewById(R.id.MenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuGrid.setVisibility(menuGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        inputView.findViewById(R.id.langButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Language list and keys swap visibility; only one shows at a time.
                boolean show = langList.getVisibility() != View.VISIBLE;
                langList.setVisibility(show ? View.VISIBLE : View.GONE);
                kv.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });
        // A fresh keyboard for the new view, in the selected language.
        SetSelectKeyBoard();
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Only the variation bits are compared; the class bits are masked off.
        int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
        isEmailAddress = variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
        // Email and password fields get no hints and no learned words.
        tmpShowSuggestion = !isEmailAddress && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        setTheme();
        SetSelectKeyBoard();
        showHints(new ArrayList<String>());
    }

    // the keys of the theme tmpPos (or the online theme's), text colour, transparency and background
    void setTheme() {
        SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        // tmpPos indexes ChoosePhotoActivity.res, ChoosePhotoActivity.top_bg and kv.previewRes, so
        // it must be valid in all three.
        int tmpPos = prefs.getInt("tmpPos", 0);
        Resources res = getResources();
        NinePatchDrawable key = (NinePatchDrawable) res.getDrawable(ChoosePhotoActivity.res[tmpPos]);
        // Pressed keys use the same image as normal keys.
        NinePatchDrawable keyPressed = (NinePatchDrawable) res.getDrawable(ChoosePhotoActivity.res[tmpPos]);
        // the top bar: the theme's top background, as the photo screen's preview draws it
        Drawable top = res.getDrawable(ChoosePhotoActivity.top_bg[tmpPos]);
        if (Utils.onlineThemeSelected) {
            // On any failure the drawables assigned so far stay; the rest keep the built-in
            // theme's.
            try {
                String name = Utils.onlineSelectedThemePackageName;
                Resources themeRes = getPackageManager().getResourcesForApplication(name);
                // Example: online theme number 3 looks up the drawable key_unpresed3 in that
                // package.
                int id = themeRes.getIdentifier("key_unpresed" + Utils.selectedOnlineThemeNo, "drawable", name);
                key = (NinePatchDrawable) themeRes.getDrawable(id);
                keyPressed = (NinePatchDrawable) themeRes.getDrawable(id);
                top = themeRes.getDrawable(themeRes.getIdentifier("top_bg" + Utils.selectedOnlineThemeNo, "drawable", name));
            } catch (Exception e) {
            }
        }
        // Transparency is applied after the online swap, so both built-in and online drawables get
        // it.
        key.setAlpha(Utils.transparentKey);
        keyPressed.setAlpha(Utils.transparentKey);
        top.setAlpha(Utils.transparentTopbg);
        inputView.findViewById(R.id.topBar).setBackground(top);
        kv.setOnlineKeyboard(key, keyPressed, 0,
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_space20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_shift_off20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_shift_on20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_back20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_enter20),
                res.getDrawable(kv.previewRes[tmpPos]),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_2),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_1),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_4),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_3));

        boolean landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Drawable bg;
        // A chosen colour wins; otherwise the saved photo for this orientation.
        if (landscape ? Utils.islandscapebgcolorchange : Utils.ispotraitbgcolorchange) {
            bg = new ColorDrawable(Utils.defaultBgColor);
        } else {
            File photo = new File(getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png");
            // decodeFile gives null for a missing photo, which leaves an empty drawable as the
            // background.
            bg = new BitmapDrawable(res, BitmapFactory.decodeFile(photo.getAbsolutePath()));
        }
        inputView.setBackground(bg);
    }

    public void SetSelectKeyBoard() {
        // Every reset starts unshifted, on the letters of the selected language.
        caps = false;
        symbols = false;
        Utils.capsOn = false;
        // Fancy letters only on the English layout.
        isFancyFontDisplay = Utils.isEnglish();
        keyboard = new Keyboard(this, Utils.isEnglish() ? R.xml.qwerty : R.xml.urdu);
        kv.setKeyboard(keyboard);
        kv.init();
        langList.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
    }

    public void FancyFontButtonHide() {
        fancyList.setVisibility(Utils.isApplyFancy ? View.VISIBLE : View.GONE);
    }

    public void gridLayoutClick(int position) {
        // Order must match the menu labels set in onCreateInputView: Themes, Photo, Fonts,
        // Languages, Speech.
        Class<?>[] screens = {HomeActivity.class, ChoosePhotoActivity.class, FontSetActivity.class,
                KeypadSettingActivity.class, SpeechToText_Activity.class};
        // NEW_TASK is needed to start an activity from the service.
        Intent intent = new Intent(getApplicationContext(), screens[position]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Home opens the albums for their result, as its own Themes button does
        intent.putExtra("themes", position == 0);
        startActivity(intent);
        menuGrid.setVisibility(View.GONE);
    }

    @Override
    public void onPress(int primaryCode) {
        kv.pressEvent(primaryCode, getCurrentInputConnection());
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // With no field bound, keys are ignored.
        if (ic == null) {
            return;
        }
        // A key that ends a swipe commits the swiped word instead of itself; in email fields the
        // flag is cleared and the key goes through as usual.
        if (Utils.isSwipe) {
            Utils.isSwipe = false;
            if (!isEmailAddress) {
                swipeWord(ic, Utils.SwipeWords);
                return;
            }
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                CharSequence before = ic.getTextBeforeCursor(2, 0);
                // Two chars when they form a surrogate pair, so an emoji is deleted whole;
                // otherwise one.
                int n = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
                ic.deleteSurroundingText(n, 0);
                if (Utils.SuggestionView && tmpShowSuggestion) {
                    showhintnewkeyboard(primaryCode, ic);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                caps = !caps;
                Utils.capsOn = caps;
                if (!Utils.isEnglish()) {
                    // Only Urdu has a separate shifted layout; English is redrawn and upper-cased
                    // in the default branch.
                    keyboard = new Keyboard(this, caps ? R.xml.urdu_shift : R.xml.urdu);
                    kv.setKeyboard(keyboard);
                }
                kv.invalidateAllKeys();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                if (symbols) {
                    // Leaving symbols rebuilds the language keyboard and resets caps.
                    SetSelectKeyBoard();
                } else {
                    symbols = true;
                    isFancyFontDisplay = false;
                    keyboard = new Keyboard(this, R.xml.symbols);
                    kv.setKeyboard(keyboard);
                }
                break;
            case Keyboard.KEYCODE_DONE:
                learnWord(ic);
                // The editor's own action if it has one; otherwise a newline.
                if (!sendDefaultEditorAction(true)) {
                    ic.commitText("\n", 1);
                }
                break;
            // Space, comma and full stop end a word: it is learned first, then the character is
            // committed and hints cleared.
            case 32:
            case 44:
            case 46:
                learnWord(ic);
                ic.commitText(String.valueOf((char) primaryCode), 1);
                showHints(new ArrayList<String>());
                break;
            default:
                // Upper-casing only on English; Urdu shift uses its own layout's codes.
                int code = caps && Utils.isEnglish() ? Character.toUpperCase(primaryCode) : primaryCode;
                // toChars turns codes above 0xFFFF into two chars.
                String text = new String(Character.toChars(code));
                // The fancy lookup uses the already upper-cased code, so caps picks the capital's
                // fancy form.
                if (Utils.isEnglish() && Utils.isApplyFancy && !symbols && FancyFont.myValues.containsKey(code)) {
                    text = FancyFont.myValues.get(code);
                }
                ic.commitText(text, 1);
                if (Utils.SuggestionView && tmpShowSuggestion) {
                    showhintnewkeyboard(primaryCode, ic);
                }
        }
    }

    String currentWord(InputConnection ic) {
        // Only the last 50 chars are read; a longer word comes back as its last part.
        CharSequence before = ic.getTextBeforeCursor(50, 0);
        if (before == null) {
            return "";
        }
        String text = before.toString();
        // Example: "hi there\nfoo" gives "foo": text after the last space, then everything up to a
        // newline dropped.
        return text.substring(text.lastIndexOf(' ') + 1).replaceAll(".*\n", "");
    }

    // the dictionary words that start with the word being typed, nearest length first
    public void showhintnewkeyboard(int primaryCode, InputConnection ic) {
        final String word = currentWord(ic);
        ArrayList<SortingModel> found = new ArrayList<SortingModel>();
        if (word.length() > 0) {
            for (int i = 0; i < Utils.SuggestionWords.size(); i++) {
                String s = Utils.SuggestionWords.get(i);
                // Case-insensitive prefix match; the exact typed word is not offered.
                if (s.toLowerCase().startsWith(word.toLowerCase()) && !s.equals(word)) {
                    found.add(new SortingModel(s, i));
                }
            }
        }
        Collections.sort(found, new Comparator<SortingModel>() {
            public int compare(SortingModel a, SortingModel b) {
                int byLength = a.word.length() - b.word.length();
                // Shortest first, ties in dictionary order. Example: "he" typed gives "hey" before
                // "help".
                return byLength != 0 ? byLength : a.position - b.position;
            }
        });
        ArrayList<String> words = new ArrayList<String>();
        // At most three hints.
        for (int i = 0; i < found.size() && i < 3; i++) {
            words.add(found.get(i).word);
        }
        showHints(words);
    }

    void showHints(ArrayList<String> words) {
        // The click handler indexes this same list, so hints and the adapter must always change
        // together.
        hints = words;
        hintGrid.setAdapter(new HintAdapter(this, hints, Utils.selectedThemeNo, Utils.w));
    }

    // a finished word the dictionary lacks is kept, also in the language's backup file
    void learnWord(InputConnection ic) {
        String word = currentWord(ic);
        // Single letters, known words and fields without suggestions are not learned.
        if (word.length() < 2 || Utils.SuggestionWords.contains(word) || !tmpShowSuggestion) {
            return;
        }
        Utils.SuggestionWords.add(word);
        Utils.backupWord.add(word);
        // the file StartBootActivity appends from: the selected language's name
        try {
            String lang = Utils.langueges.get(Utils.selectedLang);
            // Example: "English(US)" gives "English", and "English.txt" gives "English". A name
            // with neither "(" nor "." makes substring throw.
            lang = lang.substring(0, lang.contains("(") ? lang.indexOf("(") : lang.indexOf("."));
            // Append mode keeps earlier words, one word a line, as readWords expects.
            FileWriter out = new FileWriter(Utils.backupPath + lang + ".txt", true);
            out.write(word + "\n");
            out.close();
        } catch (Exception e) {
        }
    }

    // the best dictionary word with the swipe's first and last letters and its letters in order
    void swipeWord(InputConnection ic, String swipe) {
        ArrayList<SortingModel> found = new ArrayList<SortingModel>();
        String path = swipe.toLowerCase();
        for (int i = 0; i < Utils.SuggestionWords.size(); i++) {
            String w = Utils.SuggestionWords.get(i).toLowerCase();
            // First and last letters must match the swipe's ends; words under two letters are
            // skipped.
            if (w.length() < 2 || w.charAt(0) != path.charAt(0) || w.charAt(w.length() - 1) != path.charAt(path.length() - 1)) {
                continue;
            }
            int at = 0;
            // Each letter is searched from the last match on, so letters must appear in order; a
            // doubled letter may reuse one position. Example: path "hjkyuiop" matches "hop" at 0,
            // 6, 7.
            for (int c = 0; c < w.length() && at >= 0; c++) {
                at = path.indexOf(w.charAt(c), at);
            }
            if (at >= 0) {
                found.add(new SortingModel(Utils.SuggestionWords.get(i), i));
            }
        }
        Collections.sort(found, new Comparator<SortingModel>() {
            public int compare(SortingModel a, SortingModel b) {
                // Longest match first, ties in dictionary order.
                int byLength = b.word.length() - a.word.length();
                return byLength != 0 ? byLength : a.position - b.position;
            }
        });
        // No match: nothing is committed and the hints stay as they were.
        if (found.isEmpty()) {
            return;
        }
        ic.commitText(found.get(0).word + " ", 1);
        ArrayList<String> others = new ArrayList<String>();
        // Up to three runners-up go to the hint bar.
        for (int i = 1; i < found.size() && i < 4; i++) {
            others.add(found.get(i).word);
        }
        showHints(others);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
    }

    // a quick swipe ends as KeyboardView's fling instead of a key: its word is committed all the same
    void flingSwipe() {
        if (Utils.isSwipe) {
            Utils.isSwipe = false;
            if (!isEmailAddress) {
                swipeWord(getCurrentInputConnection(), Utils.SwipeWords);
            }
        }
    }

    /**
     * All four fling directions end a swipe the same way.
     */
    @Override
    public void swipeLeft() {
        flingSwipe();
    }

    @Override
    public void swipeRight() {
        flingSwipe();
    }

    @Override
    public void swipeDown() {
        flingSwipe();
    }

    @Override
    public void swipeUp() {
        flingSwipe();
    }
}
