/*
 * Maps typed characters to look-alike glyph strings drawn from one of several fixed glyph tables.
 * addFont fills the shared table list stringarr in display order, and FancyFontList holds the
 * matching names plus one trailing entry. SelectFancyFonts turns the table at a given position
 * into the shared myValues map, keyed by character code. The constructor must run before
 * SelectFancyFonts, because myValues is null until then. All state is static, so every user of the
 * class, including the download screen that appends tables, shares the same lists and map.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The lint suppression covers the Integer-keyed HashMap below, which lint would otherwise flag as
 * a candidate for a sparse array.
 */
@SuppressLint("UseSparseArrays")
public class FancyFont {
	
	/**
	 * Keys are character codes and values are glyph strings. Each new FancyFont replaces this with
	 * a fresh empty map, so an older reference to the map no longer sees later selections.
	 */
	public static HashMap<Integer, String> myValues = null;
	public FancyFont(){
		FancyFont.myValues =new HashMap<Integer, String>();
	}
	/**
	 * Display names in the same order as addFont adds the tables, so a name's index is also its
	 * position in stringarr. The last entry is not a table, and downloaded names are inserted just
	 * before it.
	 */
	public static String[] FancyFontList1 =  {"\u24d2\u24d8\u24e1\u24d2\u24db\u24d4\u24e2 \u24d5\u24de\ufffd?\u24e3",
			"\uff55-\uff4c\uff49\uff47\uff48\uff54 \uff46\ufffd?\uff4e\uff54",
			"\u2113\u03c3\u03bd\u0454\u2113\u0443 \u0192\u03c3\u03b7\u0442",
			"\ud83d\udce7\u264f\u2b55\ud83c\udfb7\ud83d\udccd \ud83c\udf8f\u2b55\u264c\ud83c\udf34",
			"\u0492R\u0394IGHT H\u03a9US\u03a3 \u0492\u03a9\u03a0T","co\u043cpac\u0442 \u0493on\u0442",
			"\u0282\u0449\u03b3\u03b3\u03b3\u0131\u03b9\u03b9 \u0284\u01a1\u014b\u026c",
			"\ufffd?\u24ad\u249c\u24ae\u24ae \u24a1\u24aa\u24a9\u24af","nds\u0131p\u0259 po\ufffd?u \u025fou\u0287",
			"\u1e98\u212e\u0457\u0491\u2202 \u0192\u25ce\u03b7\u2020"   ,"More FancyFont Download"};
	/**
	 * Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow the
	 * inserts the download screen makes.
	 */
	public static ArrayList<String> FancyFontList = new ArrayList<String>(Arrays.asList(FancyFontList1));
	
	
    /**
     * Tables are laid out as 26 lowercase glyphs, then 26 uppercase, then digits 0 to 9. Only this
     * table and SecondFont carry the 10 digit entries, for 62 in all.
     */
    static String[] FirstFont = {"\u24d0","\u24d1","\u24d2","\u24d3","\u24d4","\u24d5","\u24d6","\u24d7","\u24d8","\u24d9","\u24da","\u24db","\u24dc","\u24dd","\u24de","\u24df","\u24e0","\u24e1","\u24e2","\u24e3","\u24e4","\u24e5","\u24e6","\u24e7","\u24e8","\u24e9",
    	"\u24d0","\u24d1","\u24d2","\u24d3","\u24d4","\u24d5","\u24d6","\u24d7","\u24d8","\u24d9","\u24da","\u24db","\u24dc","\u24dd","\u24de","\u24df","\u24e0","\u24e1","\u24e2","\u24e3","\u24e4","\u24e5","\u24e6","\u24e7","\u24e8","\u24e9","\u24ea","\u2460","\u2461","\u2462","\u2463","\u2464","\u2465","\u2466","\u2467","\u2468"};
    static String[] SecondFont = {"\uff41","\uff42","\uff43","\uff44","\uff45","\uff46","\uff47","\uff48","\uff49","\uff4a","\uff4b","\uff4c","\uff4d","\uff4e","\uff4f","\uff50","\uff51","\uff52","\uff53","\uff54","\uff55","\uff56","\uff57","\uff58","\uff59","\uff5a",
    	"\uff41","\uff42","\uff43","\uff44","\uff45","\uff46","\uff47","\uff48","\uff49","\uff4a","\uff4b","\uff4c","\uff4d","\uff4e","\uff4f","\uff50","\uff51","\uff52","\uff53","\uff54","\uff55","\uff56","\uff57","\uff58","\uff59","\uff5a","\uff10","\uff11","\uff12","\uff13","\uff14","\uff15","\uff16","\uff17","\uff18","\uff19"};

	/**
	 * This table and the ones below hold 52 entries with no digits, which is why SelectFancyFonts
	 * reads digit slots only for positions 0 and 1.
	 */
	static String[] ThirdFont = {"\u03b1","\u0432","\u00a2","\u2202","\u0454","\u04fb","g","\u043d","\u03b9","\u05e0","\u043a","\u2113","\u043c","\u0438","\u03c3","\u03c1","q","\u044f","\u0455","\u0442","\u03c5","\u03bd","\u03c9","\u03c7","\u0443","z",
    	"\u03b1","\u0412","\u00a2","\u2202","\u0404","\u04fa","G","\u041d","\u0399","\u029d","\u041a","\u2113","\u041c","\u0418","\u03c3","\u03c1","q","\u042f","\u0405","\u0422","\u03c5","\u03bd","\u03c9","\u03a7","\u0423","Z"};

	static String[] FourFont = {"\ud83c\udd70","\ud83c\udd71","\ud83c\udf49","\ud83d\udc4c","\ud83d\udce7","\ud83c\udf8f","\u2761","\u2653","\ud83d\udccd","\ud83c\udfb7","\ud83c\udf8b","\ud83d\udc62","\u264f","\u264c","\u2b55","\ud83c\udd7f","\ud83c\udf73","\u00ae","\u26a1","\ud83c\udf34","\u26ce","\u2648","\ud83d\udc50","\u274c","\ud83c\udf31","\ud83c\udf43",
    	                        "\ud83c\udd70","\ud83c\udd71","\ud83c\udf49","\ud83d\udc4c","\ud83d\udce7","\ud83c\udf8f","\u2761","\u2653","\ud83d\udccd","\ud83c\udfb7","\ud83c\udf8b","\ud83d\udc62","\u264f","\u264c","\u2b55","\ud83c\udd7f","\ud83c\udf73","\u00ae","\u26a1","\ud83c\udf34","\u26ce","\u2648","\ud83d\udc50","\u274c","\ud83c\udf31","\ud83c\udf43"};

	static String[] FiveFont = {"\u0394","\u03b2","\u03c2","\u2202","\u03a3","\u0492","\u0262","\u043d","\u03ca","\u0458","\u03ba","\u0142","\u046b","\u03b7","\u03a9","\u048f","\u03c6","\u0393","\u03b4","\u03c4","\u03cb","\u2207","\u0428","\u03c7","\u03a8","Z",
    	"\u0394","\u03b2","\u03c2","\u2202","\u03a3","\u0492","\u0262","\u0397","\u03aa","\u0408","\u039a","\u0141","\u046b","\u0438","\u03a9","\u048f","\u03c6","\u03b3","\u0218","\u03a4","\u03c5","\u2207","\u0428","\u04fe","\u03a8","\u046f"};

	static String[] SixFont = {"\u03b1","\u0432","c","d","e","\u0493","g","\u043d","\u03b9","j","\u0138","l","\u043c","n","o","p","q","r","\u0455","\u0442","\u03c5","v","\u03c9","\u0445","y","z",
    	"\u03b1","\u0432","c","d","e","\u0493","g","\u043d","\u03b9","j","\u0138","l","\u043c","n","o","p","q","r","\u0455","\u0442","\u03c5","v","\u03c9","\u0445","y","z"};

	static String[] SevenFont = {"\u0105","\u10ea","\u00a2","\u0256","\u025b","\u0284","\u0260","\u0267","\u0131","\u029d","\u04a1","l","\u0271","\u014b","\u01a1","\u2118","\u0566","\u03b3","\u0282","\u026c","\u0173","\u06f7","\u0449","\u04b3","\u10e7","\u0291","\u0105","\u10ea","\u00a2",
    	"\u0256","\u025b","\u0284","\u0260","\u0267","\u0131","\u029d","\u04a1","\u03b9","\u0271","\u014b","\u01a1","\u2118","\u0566","\u03b3","\u0282","\u026c","\u0173","\u06f7","\u0449","\u04b3","\u10e7","\u0291"};

	static String[] EighFont = {"\u249c","\u249d","\u249e","\u249f","\u24a0","\u24a1","\u24a2","\u24a3","\u24a4","\u24a5","\u24a6","\u24a7","\u24a8","\u24a9","\u24aa","\u24ab","\u24ac","\u24ad","\u24ae","\u24af","\u24b0","\u24b1","\u24b2","\u24b3","\u24b4","\u24b5",
    	"\u249c","\u249d","\u249e","\u249f","\u24a0","\u24a1","\u24a2","\u24a3","\u24a4","\u24a5","\u24a6","\u24a7","\u24a8","\u24a9","\u24aa","\u24ab","\u24ac","\u24ad","\u24ae","\u24af","\u24b0","\u24b1","\u24b2","\u24b3","\u24b4","\u24b5"};

	static String[] NineFont = {"\u0250","q","\u0254","p","\u0259","\u025f","\u0411","\u0265","\u0131","\u027e","\u029e","l","\u026f","u","o","d","b","\u0279","s","\u0287","n","\u028c","\u028d","x","\u028e","z",
    	"\u0250","q","\u0254","p","\u0259","\u025f","\u0411","\u0265","\u0131","\u027e","\u029e","l","\u026f","u","o","d","b","\u0279","s","\u0287","n","\u028c","\u028d","x","\u028e","z"};

	static String[] TenFont = {"\u0466","\u266d","\u00a2","\u2202","\u212e","\u0192","\u210a","\u210c","\u0457","\u029d","\u043a","\u2113","\u043c","\u03b7","\u25ce","\u2118","\u24e0","\u0491","\ufe69","\u2020","\u028a","\u1e7d","\u1e98","\u04fd","\u00a5","\u1e95",
    	"\u0466","\u266d","\u00a2","\u2202","\u212e","\u0192","\u210a","\u210c","\u0457","\u029d","\u043a","\u2113","\u043c","\u03b7","\u25ce","\u2118","\u24e0","\u0491","\ufe69","\u2020","\u028a","\u1e7d","\u1e98","\u04fd","\u00a5","\u1e95"};


    /**
     * Each list index is a Position value for SelectFancyFonts. The first ten come from addFont,
     * and downloaded tables are appended after them.
     */
    public static ArrayList<String[]> stringarr = new ArrayList<String[]>();

    /**
     * Appends without checking for earlier entries, so a second call would duplicate all ten
     * tables. SelectFancyFonts calls it only when the list is empty.
     */
    public static void addFont()
    {
    	stringarr.add(FirstFont);
        stringarr.add(SecondFont);
        stringarr.add(ThirdFont);
        stringarr.add(FourFont);
        stringarr.add(FiveFont);
        stringarr.add(SixFont);
        stringarr.add(SevenFont);
        stringarr.add(EighFont);
        stringarr.add(NineFont);
        stringarr.add(TenFont);
    }
    /**
     * Throws IndexOutOfBoundsException if Position is not a valid index into stringarr, and
     * NullPointerException if no FancyFont has been constructed yet.
     */
    public void SelectFancyFonts(int Position)
    {
	    
    	// Clearing drops keys left by the previous table. For example, after switching from
    	// position 0 to position 2, the digit keys 48 to 57 vanish instead of keeping the old
    	// glyphs.
    	myValues.clear();
    	String[] glyphs;
    	// The tables are loaded lazily on first use.
    	if(stringarr.size() > 0)
    	{
    		glyphs = stringarr.get(Position);
    	}
    	else
    	{
	        addFont();
	        glyphs = stringarr.get(Position);
    	}
	    
		// The same index runs on through all three loops, so each range picks up where the
		// previous one stopped.
		int index =0;
		// Lowercase codes 97 to 122 take entries 0 to 25. For example, 'b' (98) gets entry 1.
		for(int i=97 ; i<=122 ; i++)
		{
				myValues.put(i, glyphs[index]);
				index++;
		}
		// Uppercase codes 65 to 90 take entries 26 to 51. For example, 'C' (67) gets entry 26 + 2
		// = 28.
		for(int j=65 ;j<=90 ;j++){
			
				myValues.put(j, glyphs[index]);
				index++;
		}
		// Digit codes 48 to 57 take entries 52 to 61. For example, '5' (53) gets entry 57.
		// Characters without a key are left for the caller to handle.
		if(Position ==0 || Position ==1){
			for(int k=48; k<=57 ; k++)
			{
					myValues.put(k, glyphs[index]);
					index++;
			}
		}
}
}
