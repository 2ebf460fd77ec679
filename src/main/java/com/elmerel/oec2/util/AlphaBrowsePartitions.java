/*
 * Holds four lookup tables, each mapping every uppercase letter from "A" to "Z" to an array of
 * short letter strings whose first entry is the empty string. The single object is built lazily by
 * instance(), whose private constructor fills all four static maps in one pass. The four getters
 * then hand out those same maps. The maps are raw HashMaps, so callers must cast each value to
 * String[], and any key outside "A" to "Z", such as a lowercase letter, yields null.
 */
package com.elmerel.oec2.util;

import java.util.HashMap;

/**
 * The constructor is private, so instance() is the only way to obtain an object and therefore the
 * only route by which the maps get filled.
 */
public class AlphaBrowsePartitions
{
    /**
     * The field is static and final, so the reference never changes, but the map stays empty until
     * the constructor runs. The getters are instance methods, so the maps can only be reached
     * after instance() has run the constructor.
     */
    private static final HashMap _ebPartition = new HashMap();
    private static final HashMap _ebcPartition = new HashMap();
    private static final HashMap _ebiPartition = new HashMap();
    private static final HashMap _ebkPartition = new HashMap();

    /**
     * Fills the four maps with put calls. Because put replaces an existing key, a second run would
     * leave the same contents. instance() calls this constructor only while _p is null.
     */
    private AlphaBrowsePartitions()
    {
        // Array lengths differ per letter. For "A" the array holds 20 strings: the empty string
        // followed by 19 two-letter entries.
        _ebPartition.put("A", new String[]{"","bu","da","ep","gu","la","ld","ll","ma",
                                           "mn","nd","nk","nt","qu","rf","rn","sc","sv",
                                           "ug","wa"});
        _ebPartition.put("B", new String[]{"","ah","al","ap","ar","as","ea","ei","en",
                                           "er","ev","in","la","lo","oh","on","ot","ra",
                                           "re","ri","ru","ui","ur"});
        // Some entries have three letters, such as "ari" and "art", alongside the two-letter ones,
        // so code reading these arrays cannot assume a fixed entry width.
        _ebPartition.put("C", new String[]{"","al","am","an","ari","art","at","el","ez","han",
                                           "has","he","hi","hr","il","la","lo","oh","ol","ond",
                                           "ons","or","os","oz","ro","ul","yl"});
        _ebPartition.put("D", new String[]{"","an","av","ee","en","ev","ie","is","om","ow","ua","ur"});
        _ebPartition.put("E", new String[]{"","ck","ij","lf","nc","pi","sq","ur","yr"});
        _ebPartition.put("F", new String[]{"","ar","el","ib","is","lo","or","oy","re","ru"});
        _ebPartition.put("G", new String[]{"","am","at","en","ha","io","me","on","rab",
                                           "rav","re","ru","ul"});
        _ebPartition.put("H", new String[]{"","al","an","ar","aw","ei","en","es","in","oh","oo","ou","ug","uy"});
        _ebPartition.put("I", new String[]{"","jo","nd","nt","ri","ta"});
        _ebPartition.put("J", new String[]{"","an","et","oh","ou"});
        _ebPartition.put("K", new String[]{"","am","ar","az","er","id","ir","oc","or","ry","wa"});
        _ebPartition.put("L", new String[]{"","ag","an","at","ea","en","ev","ig","ip","oc","op","ow","up"});
        _ebPartition.put("M", new String[]{"","ad","ah","al","an","ard","arp","as","au","ck",
                                           "el","er","et","id","in","it","ol","on","or","os","ue","ur"});
        _ebPartition.put("N", new String[]{"","aq","at","eo","ew","ic","it","or","ov"});
        _ebPartition.put("O", new String[]{"","er","lm","ra","ru","ut"});
        _ebPartition.put("P", new String[]{"","al","ap","ar","au","em","er","et","hi","ie","it",
                                           "lo","ol","or","ow","ri","ro","ue","yr"});
        _ebPartition.put("Q", new String[]{"","ui"});
        _ebPartition.put("R", new String[]{"","am","aw","ef","eq","hy","im","ob","om","ou","up"});
        _ebPartition.put("S", new String[]{"","ai","al","an","ang","ar","ax","ch","cy","el","es",
                                           "ha","hi","ia","il","ka","mi","og","or","pa","po","ta",
                                           "te","tr","ub","un","wa"});
        _ebPartition.put("T", new String[]{"","al","ar","ea","ep","he","ho","ie","iv","oo","ra","ri","si","ur"});
        _ebPartition.put("U", new String[]{"","un","rs"});
        _ebPartition.put("V", new String[]{"","an","en","ie","is","ri"});
        _ebPartition.put("W", new String[]{"","am","at","el","es","ic","il","ol","ri"});
        // "X" maps to an array holding only the empty string, so its length is 1, and any code
        // that reads past element 0 must check the length first.
        _ebPartition.put("X", new String[]{""});
        _ebPartition.put("Y", new String[]{"","er"});
        _ebPartition.put("Z", new String[]{"","io"});
        // The second table uses the same key set, "A" to "Z". Here "Q", "U", "X", "Y" and "Z" each
        // map to only the empty entry.
        _ebcPartition.put("A", new String[]{"","dv","lc","me","nt","rd","st"});
        _ebcPartition.put("B", new String[]{"","an","ea","er","it","ol","ra","uc"});
        _ebcPartition.put("C", new String[]{"","an","as","ha","he","ir","oh","on","os","ua"});
        _ebcPartition.put("D", new String[]{"","ec","ie","or","ys"});
        _ebcPartition.put("E", new String[]{"","le","ri"});
        _ebcPartition.put("F", new String[]{"","ie","or","ri"});
        _ebcPartition.put("G", new String[]{"","en","la","ra","ua"});
        _ebcPartition.put("H", new String[]{"","ar","en","ol","ul"});
        _ebcPartition.put("I", new String[]{"","nn","sr"});
        _ebcPartition.put("J", new String[]{"","oh"});
        _ebcPartition.put("K", new String[]{"","er","on"});
        _ebcPartition.put("L", new String[]{"","au","ev","it","ub"});
        _ebcPartition.put("M", new String[]{"","al","ar","cc","er","in","on","ud"});
        _ebcPartition.put("N", new String[]{"","em","ig","ur"});
        _ebcPartition.put("O", new String[]{"","pt"});
        _ebcPartition.put("P", new String[]{"","ar","er","ho","le","ot","ro"});
        _ebcPartition.put("Q", new String[]{""});
        _ebcPartition.put("R", new String[]{"","ed","ic","os"});
        _ebcPartition.put("S", new String[]{"","an","ch","em","he","ir","ol","po","to","up"});
        _ebcPartition.put("T", new String[]{"","am","ea","ho","on","ro"});
        _ebcPartition.put("U", new String[]{""});
        _ebcPartition.put("V", new String[]{"","ib"});
        _ebcPartition.put("W", new String[]{"","eb","il"});
        _ebcPartition.put("X", new String[]{""});
        _ebcPartition.put("Y", new String[]{""});
        _ebcPartition.put("Z", new String[]{""});
        _ebiPartition.put("A", new String[]{"","dh","lb","ma","ng","rb","si","zo"});
        _ebiPartition.put("B", new String[]{"","an","ea","en","io","lu","ot","re","ru","us"});
        _ebiPartition.put("C", new String[]{"","am","ar","el","he","ir","ok","on","ou","um"});
        // Entries can also be a single letter, such as "e" here and "u" under "H" a few lines
        // below.
        _ebiPartition.put("D", new String[]{"","e","ia","or","un"});
        _ebiPartition.put("E", new String[]{"","li","sm"});
        _ebiPartition.put("F", new String[]{"","ib","lo","ra","ul"});
        _ebiPartition.put("G", new String[]{"","eh","la","ov","re"});
        _ebiPartition.put("H", new String[]{"","ar","ea","er","ol","u"});
        _ebiPartition.put("I", new String[]{"","nu"});
        _ebiPartition.put("J", new String[]{"","im","ul"});
        _ebiPartition.put("K", new String[]{"","en","ne"});
        _ebiPartition.put("L", new String[]{"","at","en","in","or"});
        _ebiPartition.put("M", new String[]{"","ah","ar","ay","em","il","ol","or","us"});
        _ebiPartition.put("N", new String[]{"","er","il"});
        _ebiPartition.put("O", new String[]{"","ne","xy"});
        _ebiPartition.put("P", new String[]{"","ar","eo","ic","ol","ri","yg"});
        _ebiPartition.put("Q", new String[]{"","ue"});
        _ebiPartition.put("R", new String[]{"","ed","ic","oc","oy"});
        _ebiPartition.put("S", new String[]{"","an","ch","em","he","it","ol","pi","ti","un"});
        _ebiPartition.put("T", new String[]{"","em","hu","ra","ur"});
        _ebiPartition.put("U", new String[]{"","no"});
        _ebiPartition.put("V", new String[]{"","ic"});
        _ebiPartition.put("W", new String[]{"","at","es","il","or"});
        _ebiPartition.put("X", new String[]{""});
        _ebiPartition.put("Y", new String[]{"","er"});
        _ebiPartition.put("Z", new String[]{"","ia"});
        // The fourth table is the sparsest: nine letters, "I", "J", "Q" and "U" through "Z", map
        // to only the empty entry.
        _ebkPartition.put("A", new String[]{"","le","ng","rt"});
        _ebkPartition.put("B", new String[]{"","ei","og"});
        _ebkPartition.put("C", new String[]{"","en","le","or"});
        _ebkPartition.put("D", new String[]{"","ji"});
        _ebkPartition.put("E", new String[]{"","ur"});
        _ebkPartition.put("F", new String[]{"","ru"});
        _ebkPartition.put("G", new String[]{"","ol"});
        _ebkPartition.put("H", new String[]{"","im"});
        _ebkPartition.put("I", new String[]{""});
        _ebkPartition.put("J", new String[]{""});
        _ebkPartition.put("K", new String[]{"","uw"});
        _ebkPartition.put("L", new String[]{"","iz"});
        _ebkPartition.put("M", new String[]{"","ar","id","or"});
        _ebkPartition.put("N", new String[]{"","or"});
        _ebkPartition.put("O", new String[]{"","zo"});
        _ebkPartition.put("P", new String[]{"","hi","os"});
        _ebkPartition.put("Q", new String[]{""});
        _ebkPartition.put("R", new String[]{"","ob"});
        _ebkPartition.put("S", new String[]{"","co","lu","to"});
        _ebkPartition.put("T", new String[]{"","li"});
        _ebkPartition.put("U", new String[]{""});
        _ebkPartition.put("V", new String[]{""});
        _ebkPartition.put("W", new String[]{""});
        _ebkPartition.put("X", new String[]{""});
        _ebkPartition.put("Y", new String[]{""});
        _ebkPartition.put("Z", new String[]{""});
    }

    /**
     * Returns the shared map itself, so a put or remove by any caller changes what every later
     * caller sees. For example, getEbPartition().get("Q") gives the two-element array {"", "ui"}.
     */
    public HashMap getEbPartition()
    {
        return _ebPartition;
    }

    public HashMap getEbcPartition()
    {
        return _ebcPartition;
    }

    public HashMap getEbiPartition()
    {
        return _ebiPartition;
    }

    public HashMap getEbkPartition()
    {
        return _ebkPartition;
    }


    /**
     * Creates the object on the first call and returns that same object on later calls, for as
     * long as _p stays non-null.
     */
    public static AlphaBrowsePartitions instance()
    {
        if (_p == null)
            _p = new AlphaBrowsePartitions();

        return _p;
    }

    /**
     * Although it is declared after instance(), it is still a static field set to null when the
     * class is initialized, and it holds the single object once that object is built.
     */
    private static AlphaBrowsePartitions _p = null;

}
