/*
 * Holds named int arrays of fixed values; nothing in the class reads them. Each array lists its
 * values in ascending order, and many values recur across arrays, so one value can sit at
 * different indexes in different lists. The final modifier fixes only each array reference, so any
 * code can still overwrite elements in place.
 */
package app.res;

public final class ResourceStyleables {
    /**
     * Eight values; the three smaller come first, as ascending order requires.
     */
    public static final int[] itemAttrs = {
            16842964,
            16843919,
            16844096,
            2130969016,
            2130969045,
            2130969294,
            2130969295,
            2130969669,
    };

    /**
     * Three consecutive values, so index i holds 2130969290 plus i.
     */
    public static final int[] badgeAttrs = {
            2130969290,
            2130969291,
            2130969292,
    };

    /**
     * Twelve values; appending a larger value keeps every existing index, while inserting one
     * earlier shifts each later index by one.
     */
    public static final int[] buttonAttrs = {
            2130968692,
            2130968702,
            2130968703,
            2130968705,
            2130968706,
            2130968707,
            2130969145,
            2130969146,
            2130969367,
            2130969451,
            2130969896,
            2130969897,
    };

    /**
     * Two values; the first, 16843072, sits at index 1 of drawerAttrs instead of index 0 as here.
     */
    public static final int[] chipAttrs = {
            16843072,
            2130969186,
    };

    /**
     * Twenty-two values, ending with the two values that make up tabAttrs.
     */
    public static final int[] dialogAttrs = {
            16843039,
            16843040,
            16843840,
            2130968700,
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968719,
            2130968721,
            2130968722,
            2130968723,
            2130969124,
            2130969324,
            2130969325,
            2130969326,
            2130969465,
            2130969467,
            2130969468,
            2130969471,
            2130969590,
            2130969593,
    };

    /**
     * Thirteen values; 2130968764 directly follows 2130968762, so counting up from the first value
     * does not give an index.
     */
    public static final int[] drawerAttrs = {
            16843071,
            16843072,
            2130968760,
            2130968761,
            2130968762,
            2130968764,
            2130968765,
            2130968766,
            2130968907,
            2130968908,
            2130968910,
            2130968911,
            2130968913,
    };

    /**
     * Forty-two values, the second largest array here; 16843039 also appears in the dialog, swipe,
     * search and window arrays.
     */
    public static final int[] editAttrs = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968787,
            2130968788,
            2130968792,
            2130968793,
            2130968795,
            2130968796,
            2130968797,
            2130968799,
            2130968800,
            2130968801,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968810,
            2130968811,
            2130968812,
            2130968814,
            2130968830,
            2130968831,
            2130968832,
            2130968833,
            2130968834,
            2130968835,
            2130968836,
            2130969034,
            2130969136,
            2130969149,
            2130969154,
            2130969557,
            2130969590,
            2130969593,
            2130969623,
            2130969786,
            2130969801,
    };

    /**
     * Seven values; its fifth and seventh, 2130969578 and 2130969634, also appear in panelAttrs.
     */
    public static final int[] fabAttrs = {
            2130968786,
            2130968806,
            2130968807,
            2130968808,
            2130969578,
            2130969632,
            2130969634,
    };

    /**
     * Two values, 2130968826 at index 0 and 2130968829 at index 1.
     */
    public static final int[] gridAttrs = {
            2130968826,
            2130968829,
    };

    /**
     * Its middle value 2130969355 is also the only entry of checkAttrs.
     */
    public static final int[] headerAttrs = {
            2130968827,
            2130969355,
            2130969579,
    };

    /**
     * iconAttrs holds this array's first value on its own.
     */
    public static final int[] imageAttrs = {
            2130968713,
            2130968714,
    };

    public static final int[] iconAttrs = {
            2130968713,
    };

    /**
     * Two values in ascending order.
     */
    public static final int[] layoutAttrs = {
            2130969203,
            2130969298,
    };

    /**
     * Three values: two smaller ones, then 2130969119.
     */
    public static final int[] listAttrs = {
            16843017,
            16843264,
            2130969119,
    };

    /**
     * Its last two values, 2130969629 and 2130969630, are consecutive.
     */
    public static final int[] menuAttrs = {
            16843296,
            2130969629,
            2130969630,
    };

    /**
     * Twenty-one values; indexes 1 to 4 hold the same four consecutive values that open popupAttrs
     * at indexes 0 to 3.
     */
    public static final int[] navAttrs = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968700,
            2130968701,
            2130968923,
            2130969016,
            2130969148,
            2130969150,
            2130969151,
            2130969152,
            2130969155,
            2130969156,
            2130969557,
            2130969590,
            2130969593,
            2130969671,
            2130969672,
    };

    /**
     * Three values, two shared with fabAttrs; 2130968785 appears only here.
     */
    public static final int[] panelAttrs = {
            2130968785,
            2130969578,
            2130969634,
    };

    /**
     * Ten values; indexes 1 to 4 and 7 to 9 form two runs of consecutive values.
     */
    public static final int[] pickerAttrs = {
            16843277,
            2130968949,
            2130968950,
            2130968951,
            2130968952,
            2130969450,
            2130969541,
            2130969924,
            2130969925,
            2130969926,
    };

    /**
     * Ten values; its last, 2130969209, also appears in spinnerAttrs and swipeAttrs.
     */
    public static final int[] popupAttrs = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969184,
            2130969196,
            2130969197,
            2130969204,
            2130969205,
            2130969209,
    };

    /**
     * Thirteen values; like navAttrs it ends with 2130969671 and 2130969672.
     */
    public static final int[] progressAttrs = {
            16843237,
            2130968763,
            2130968787,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130969557,
            2130969590,
            2130969593,
            2130969665,
            2130969671,
            2130969672,
    };

    /**
     * switchAttrs is this array without its middle value 2130968778.
     */
    public static final int[] sliderAttrs = {
            2130968758,
            2130968778,
            2130969893,
    };

    /**
     * Two values, both also in sliderAttrs but at indexes 0 and 1 instead of 0 and 2.
     */
    public static final int[] switchAttrs = {
            2130968758,
            2130969893,
    };

    /**
     * These two values appear together in six other arrays: dialog, edit, nav, progress, swipe and
     * window.
     */
    public static final int[] tabAttrs = {
            2130969590,
            2130969593,
    };

    /**
     * Shares its last two values with toolbarAttrs; only the first differs.
     */
    public static final int[] textAttrs = {
            16843958,
            16844159,
            2130969297,
    };

    /**
     * Its first value, 16842804, also opens editAttrs and miscAttrs.
     */
    public static final int[] toolbarAttrs = {
            16842804,
            16844159,
            2130969297,
    };

    /**
     * Five values with wide gaps between them, none consecutive.
     */
    public static final int[] viewAttrs = {
            2130969320,
            2130969322,
            2130969443,
            2130969680,
            2130969827,
    };

    /**
     * Five values; it ends with 2130969590 from tabAttrs but lacks 2130969593.
     */
    public static final int[] cardAttrs = {
            16843093,
            16843097,
            16843173,
            2130969323,
            2130969590,
    };

    /**
     * Fourteen values; 2130969016 at index 1 also appears in the item, nav, swipe and search
     * arrays.
     */
    public static final int[] spinnerAttrs = {
            2130968700,
            2130969016,
            2130969182,
            2130969183,
            2130969188,
            2130969189,
            2130969193,
            2130969194,
            2130969195,
            2130969207,
            2130969208,
            2130969209,
            2130969218,
            2130969374,
    };

    /**
     * Thirty-five values; indexes 16 to 23 hold the eight consecutive values 2130969195 to
     * 2130969202.
     */
    public static final int[] swipeAttrs = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968730,
            2130968986,
            2130968987,
            2130969005,
            2130969016,
            2130969129,
            2130969183,
            2130969185,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969206,
            2130969209,
            2130969210,
            2130969374,
            2130969590,
            2130969593,
            2130969674,
            2130969675,
            2130969676,
            2130969677,
            2130969851,
    };

    /**
     * A single value, reachable only at index 0.
     */
    public static final int[] checkAttrs = {
            2130969355,
    };

    /**
     * A single value, reachable only at index 0.
     */
    public static final int[] radioAttrs = {
            2130969177,
    };

    /**
     * A single value, reachable only at index 0.
     */
    public static final int[] stepperAttrs = {
            2130968720,
    };

    /**
     * Ten values; 2130968923 is skipped between indexes 4 and 5 and appears in navAttrs instead.
     */
    public static final int[] rangeAttrs = {
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968924,
            2130968925,
            2130968926,
            2130968927,
            2130968928,
    };

    /**
     * Eight values; 2130968700 and 2130968701 at indexes 4 and 5 also sit side by side in
     * navAttrs.
     */
    public static final int[] searchAttrs = {
            16843039,
            2130968612,
            2130968674,
            2130968697,
            2130968700,
            2130968701,
            2130969016,
            2130969365,
    };

    /**
     * Sixteen values: twelve smaller ones followed by four larger ones.
     */
    public static final int[] sheetAttrs = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969107,
            2130969116,
            2130969741,
            2130969796,
    };

    /**
     * A single value, reachable only at index 0.
     */
    public static final int[] tooltipAttrs = {
            2130969791,
    };

    /**
     * Sixty-seven values, the largest array here; its first run, 2130968734 to 2130968744, fills
     * indexes 7 to 17.
     */
    public static final int[] windowAttrs = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968734,
            2130968735,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130969026,
            2130969027,
            2130969028,
            2130969029,
            2130969030,
            2130969031,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969046,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969475,
            2130969476,
            2130969477,
            2130969478,
            2130969479,
            2130969493,
            2130969494,
            2130969495,
            2130969513,
            2130969514,
            2130969515,
            2130969590,
            2130969593,
            2130969657,
            2130969658,
            2130969659,
            2130969660,
            2130969661,
            2130969684,
            2130969685,
            2130969686,
    };

    /**
     * Three values; the last two fall in the gap windowAttrs leaves between 2130969031 and
     * 2130969037.
     */
    public static final int[] miscAttrs = {
            16842804,
            2130969032,
            2130969033,
    };

}
