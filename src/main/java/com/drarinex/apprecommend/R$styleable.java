/*
 * Holds fixed tables of integer identifiers, one public int array per named attribute set, and has
 * no behaviour of its own beyond a private constructor that keeps instances from being created.
 * When one of these arrays is passed to Android's obtainStyledAttributes, the TypedArray that
 * comes back is read by position, so an identifier's index in its array is the key for its value.
 * The platform lookup expects each array in ascending order, so a new value must go in its sorted
 * place, and every later index in that array then moves up by one. Several fields hold equal
 * contents but remain separate arrays, so their indices have to be tracked one array at a time.
 */
package com.drarinex.apprecommend;

public final class R$styleable {
    /**
     * Twenty-nine identifiers in ascending order. The run 2130903372 to 2130903377 sits at indices
     * 3 to 8 here but at 5 to 10 in SearchView, so a position taken from one array cannot be
     * reused for the other.
     */
    public static final int[] ActionBar = {
        2130903135,
        2130903142,
        2130903143,
        2130903372,
        2130903373,
        2130903374,
        2130903375,
        2130903376,
        2130903377,
        2130903416,
        2130903444,
        2130903445,
        2130903475,
        2130903575,
        2130903582,
        2130903588,
        2130903589,
        2130903592,
        2130903611,
        2130903636,
        2130903766,
        2130903864,
        2130903924,
        2130903945,
        2130903946,
        2130904569,
        2130904573,
        2130904691,
        2130904703
    };
    /**
     * A single identifier, so 0 is its only valid read index. The same value also opens DrawerView
     * and Home, at index 0 in each.
     */
    public static final int[] ActionBarLayout = {
        16842931
    };
    /**
     * One entry, read at index 0. The same value is the first of CollapsibleActionView's thirteen
     * entries.
     */
    public static final int[] ActionMenuItemView = {
        16843071
    };
    /**
     * Zero-length table. A lookup with it yields nothing to read, and no positional read against
     * it has a valid index.
     */
    public static final int[] ActionMenuView = new int[0];
    /**
     * Six identifiers, five of which also appear in ActionBar. For example, 2130904573 is index 4
     * here but index 26 in ActionBar, because ActionBar lists more values ahead of it.
     */
    public static final int[] ActionMode = {
        2130903135,
        2130903142,
        2130903334,
        2130903575,
        2130904573,
        2130904703
    };
    /**
     * Two ascending identifiers, read at indices 0 and 1.
     */
    public static final int[] ActivityChooserView = {
        2130903500,
        2130903618
    };
    /**
     * Eight entries: one small-magnitude identifier first, then seven larger ones, which keeps the
     * whole array ascending. The adjacent values 2130903754 and 2130903755 sit at indices 3 and 4.
     */
    public static final int[] AdsAttrs = {
        16842994,
        2130903235,
        2130903236,
        2130903754,
        2130903755,
        2130903859,
        2130904464,
        2130904466
    };
    /**
     * Six identifiers, equal in content and order to ScrimInsetsLinearLayout. The two are still
     * distinct array objects, so reordering one leaves the other's indices unchanged.
     */
    public static final int[] AlertDialog = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Two entries. The second, index 1 here, is index 0 in AnimatedStateListDrawableItem and is
     * also the only entry of ScrollViewBtn.
     */
    public static final int[] AnimatedStateListDrawableCompat = {
        16842960,
        16843161
    };
    /**
     * Four ascending identifiers. The last three, 16843849 to 16843851, are consecutive and sit at
     * indices 1 to 3.
     */
    public static final int[] AnimatedStateListDrawableItem = {
        16843161,
        16843849,
        16843850,
        16843851
    };
    /**
     * Eight entries, with three small values ahead of five large ones. The adjacent values
     * 2130903741 and 2130903742 sit at indices 5 and 6.
     */
    public static final int[] AnimatedStateListDrawableTransition = {
        16842964,
        16843919,
        16844096,
        2130903475,
        2130903501,
        2130903741,
        2130903742,
        2130904562
    };
    /**
     * Four entries with a gap: 2130904556 and 2130904557, then 2130904559 and 2130904560. Adding
     * the skipped 2130904558, which MaxHeightRecyclerView2 holds, would place it at index 2 and
     * push the last two entries to indices 3 and 4.
     */
    public static final int[] AppCompatImageView = {
        2130904556,
        2130904557,
        2130904559,
        2130904560
    };
    /**
     * Two consecutive identifiers, at indices 0 and 1.
     */
    public static final int[] AppCompatTextHelper = {
        2130903731,
        2130903732
    };
    /**
     * Empty array. AppCompatTextView_Warning below is a separate four-entry array and does not
     * extend this one.
     */
    public static final int[] AppCompatTextView = new int[0];
    /**
     * Four ascending entries: one small-magnitude value followed by three larger ones.
     */
    public static final int[] AppCompatTextView_Warning = {
        16843033,
        2130904489,
        2130904689,
        2130904690
    };
    /**
     * One small value, then three consecutive larger ones, 2130904685 to 2130904687, at indices 1
     * to 3.
     */
    public static final int[] AppCompatTheme = {
        16843074,
        2130904685,
        2130904686,
        2130904687
    };
    /**
     * Seven entries, all of small magnitude. The values 16843117 through 16843120 are consecutive
     * at indices 1 to 4.
     */
    public static final int[] AppealContainer = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * Twenty-two entries; only the first value is shared with AppealContainer. The values
     * 2130903550 and 2130903559 sit at indices 16 and 17, and 2130904621 and 2130904656 at 20 and
     * 21. ZoomSlider holds the same four as its last entries, at indices 12 to 15.
     */
    public static final int[] AppealContainer_Warning = {
        16842804,
        2130903129,
        2130903130,
        2130903131,
        2130903132,
        2130903133,
        2130903455,
        2130903456,
        2130903457,
        2130903458,
        2130903460,
        2130903461,
        2130903462,
        2130903463,
        2130903478,
        2130903528,
        2130903550,
        2130903559,
        2130903660,
        2130903747,
        2130904621,
        2130904656
    };
    /**
     * The largest table here, with 127 entries: two small-magnitude values, then 125 larger ones,
     * so valid read indices run from 0 to 126. The run 2130903060 to 2130903072 is consecutive,
     * and 2130903073, which TagFlowLayout holds, is absent. A value inserted near the start would
     * shift more than a hundred later positions.
     */
    public static final int[] ApplyChooseBtn = {
        16842839,
        16842926,
        2130903060,
        2130903061,
        2130903062,
        2130903063,
        2130903064,
        2130903065,
        2130903066,
        2130903067,
        2130903068,
        2130903069,
        2130903070,
        2130903071,
        2130903072,
        2130903074,
        2130903075,
        2130903076,
        2130903077,
        2130903078,
        2130903079,
        2130903080,
        2130903081,
        2130903082,
        2130903083,
        2130903084,
        2130903085,
        2130903086,
        2130903087,
        2130903088,
        2130903089,
        2130903090,
        2130903091,
        2130903092,
        2130903097,
        2130903100,
        2130903101,
        2130903102,
        2130903103,
        2130903127,
        2130903172,
        2130903228,
        2130903229,
        2130903230,
        2130903231,
        2130903232,
        2130903237,
        2130903238,
        2130903264,
        2130903273,
        2130903342,
        2130903343,
        2130903344,
        2130903345,
        2130903346,
        2130903347,
        2130903348,
        2130903355,
        2130903356,
        2130903362,
        2130903387,
        2130903433,
        2130903438,
        2130903439,
        2130903446,
        2130903448,
        2130903467,
        2130903468,
        2130903471,
        2130903472,
        2130903474,
        2130903588,
        2130903604,
        2130903750,
        2130903751,
        2130903752,
        2130903753,
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903762,
        2130903763,
        2130903764,
        2130903894,
        2130903895,
        2130903896,
        2130903923,
        2130903925,
        2130904364,
        2130904372,
        2130904373,
        2130904374,
        2130904429,
        2130904434,
        2130904436,
        2130904437,
        2130904477,
        2130904478,
        2130904586,
        2130904632,
        2130904634,
        2130904635,
        2130904636,
        2130904638,
        2130904639,
        2130904640,
        2130904641,
        2130904650,
        2130904651,
        2130904705,
        2130904706,
        2130904707,
        2130904708,
        2130904745,
        2130904763,
        2130904764,
        2130904765,
        2130904766,
        2130904767,
        2130904768,
        2130904769,
        2130904770,
        2130904771,
        2130904772
    };
    /**
     * Two entries. The value 2130904436 also appears in ApplyChooseBtn, much further along in that
     * array's order.
     */
    public static final int[] AppliedProTagLayout = {
        16843534,
        2130904436
    };
    /**
     * Seven ascending identifiers, all of large magnitude, read at indices 0 to 6.
     */
    public static final int[] BalanceContainer = {
        2130903136,
        2130903146,
        2130903148,
        2130903590,
        2130903801,
        2130903871,
        2130904744
    };
    /**
     * Nine entries, starting with one small value. The value 2130904720 is index 6 here and also
     * appears in MaxScrollViewTag and RecyclerView at other positions.
     */
    public static final int[] BoundaryLinearLayout = {
        16843065,
        2130903580,
        2130903612,
        2130903817,
        2130904456,
        2130904458,
        2130904720,
        2130904723,
        2130904725
    };
    /**
     * Eleven identifiers. The values 2130903513 to 2130903517 form a consecutive run at indices 2
     * to 6, and 2130903887, 2130903889 and 2130903890 close the array at indices 8 to 10.
     */
    public static final int[] ButtonBarLayout = {
        2130903144,
        2130903475,
        2130903513,
        2130903514,
        2130903515,
        2130903516,
        2130903517,
        2130903583,
        2130903887,
        2130903889,
        2130903890
    };
    /**
     * A single identifier, at index 0.
     */
    public static final int[] CardView = {
        2130903631
    };
    /**
     * Eighteen entries. The values 2130903887, 2130903889, 2130903890 and 2130903893 at indices 12
     * to 15 are the same four that GIFViewStyle holds at indices 0 to 3.
     */
    public static final int[] CircleImageView = {
        16843039,
        16843840,
        2130903144,
        2130903157,
        2130903158,
        2130903159,
        2130903160,
        2130903161,
        2130903163,
        2130903164,
        2130903165,
        2130903567,
        2130903887,
        2130903889,
        2130903890,
        2130903893,
        2130904449,
        2130904452
    };
    /**
     * One entry, read at index 0.
     */
    public static final int[] CircularImageView = {
        2130903107
    };
    /**
     * Two ascending identifiers, at indices 0 and 1.
     */
    public static final int[] ClickableTextView = {
        2130904363,
        2130904454
    };
    /**
     * Thirteen entries. Its values 2130903378, 2130903379, 2130903381, 2130903382 and 2130903384
     * are five of the seven consecutive values in PullEditTextStyle, which also holds 2130903380
     * and 2130903383.
     */
    public static final int[] CollapsibleActionView = {
        16843071,
        16843072,
        2130903241,
        2130903242,
        2130903243,
        2130903245,
        2130903246,
        2130903247,
        2130903378,
        2130903379,
        2130903381,
        2130903382,
        2130903384
    };
    /**
     * Ten consecutive identifiers, 2130903249 to 2130903258, so each index equals the value minus
     * 2130903249. For example, 2130903253 is index 4.
     */
    public static final int[] ColorStateListItem = {
        2130903249,
        2130903250,
        2130903251,
        2130903252,
        2130903253,
        2130903254,
        2130903255,
        2130903256,
        2130903257,
        2130903258
    };
    /**
     * Six entries, each also present in VolumeControlView. There, the two extra small values
     * 16843627 and 16843628 come earlier in the order, so 2130903443 is index 3 here but index 5
     * there.
     */
    public static final int[] CompatTextView = {
        16843247,
        16843248,
        16843249,
        2130903443,
        2130904579,
        2130904580
    };
    /**
     * One small value, then three consecutive larger ones, 2130903261 to 2130903263, at indices 1
     * to 3.
     */
    public static final int[] CompoundButton = {
        16843016,
        2130903261,
        2130903262,
        2130903263
    };
    /**
     * Forty-two entries: seven small-magnitude values at indices 0 to 6, then thirty-five larger
     * ones. The consecutive block 2130903327 to 2130903333 occupies indices 25 to 31, and the
     * array ends at index 41.
     */
    public static final int[] CoordinatorLayout = {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903267,
        2130903268,
        2130903271,
        2130903272,
        2130903274,
        2130903275,
        2130903276,
        2130903278,
        2130903279,
        2130903280,
        2130903281,
        2130903282,
        2130903283,
        2130903284,
        2130903289,
        2130903290,
        2130903291,
        2130903293,
        2130903327,
        2130903328,
        2130903329,
        2130903330,
        2130903331,
        2130903332,
        2130903333,
        2130903490,
        2130903581,
        2130903593,
        2130903598,
        2130904395,
        2130904449,
        2130904452,
        2130904460,
        2130904652,
        2130904661
    };
    /**
     * Seven entries, kept apart from CoordinatorLayout. The values 2130904438 and 2130904469 at
     * indices 4 and 6 are also LoadingBtnHorizontal's entries at indices 1 and 2.
     */
    public static final int[] CoordinatorLayout_Layout = {
        2130903266,
        2130903285,
        2130903286,
        2130903287,
        2130904438,
        2130904467,
        2130904469
    };
    /**
     * Three ascending identifiers, at indices 0 to 2.
     */
    public static final int[] CustomAttribute = {
        2130903613,
        2130903615,
        2130903616
    };
    /**
     * Eighteen entries. CustomView1 below repeats most of them but lacks 2130904539 and adds five
     * others, so the two arrays stop lining up from index 8 onward.
     */
    public static final int[] CustomView = {
        2130904490,
        2130904491,
        2130904495,
        2130904496,
        2130904497,
        2130904498,
        2130904499,
        2130904500,
        2130904520,
        2130904533,
        2130904536,
        2130904537,
        2130904538,
        2130904539,
        2130904540,
        2130904541,
        2130904542,
        2130904545
    };
    /**
     * Twenty-two entries. The value 2130904520 is index 8 in CustomView but index 9 here, because
     * 2130904509 comes before it.
     */
    public static final int[] CustomView1 = {
        2130904490,
        2130904491,
        2130904495,
        2130904496,
        2130904497,
        2130904498,
        2130904499,
        2130904500,
        2130904509,
        2130904520,
        2130904533,
        2130904536,
        2130904537,
        2130904538,
        2130904540,
        2130904541,
        2130904542,
        2130904543,
        2130904544,
        2130904545,
        2130904546,
        2130904547
    };
    /**
     * Two entries, read at indices 0 and 1.
     */
    public static final int[] DataBindingRecyclerView = {
        2130903323,
        2130903326
    };
    /**
     * Three entries. The value 2130903793 at index 1 is also the only entry of
     * PreferenceScrollViewParent9.
     */
    public static final int[] DataBindingStateLayout = {
        2130903324,
        2130903793,
        2130904439
    };
    /**
     * Twenty ascending identifiers. The values 2130903503 to 2130903509 form a consecutive run at
     * indices 3 to 9, followed by 2130903512 at index 10.
     */
    public static final int[] DatePickerControl = {
        2130903338,
        2130903339,
        2130903385,
        2130903503,
        2130903504,
        2130903505,
        2130903506,
        2130903507,
        2130903508,
        2130903509,
        2130903512,
        2130903561,
        2130903806,
        2130904405,
        2130904407,
        2130904563,
        2130904691,
        2130904693,
        2130904694,
        2130904704
    };
    /**
     * Two adjacent values, 2130903669 and 2130903670.
     */
    public static final int[] DateRestrictor = {
        2130903669,
        2130903670
    };
    /**
     * Three small-magnitude values, then two larger ones, which keeps the order ascending.
     */
    public static final int[] DefaultColor = {
        16843173,
        16843551,
        16844359,
        2130903108,
        2130903656
    };
    /**
     * Four entries. DefaultProTag_Warning below shares none of these values and is a separate
     * table.
     */
    public static final int[] DefaultProTag = {
        16843015,
        2130903233,
        2130903239,
        2130903240
    };
    /**
     * 123 entries. The first 27 are small-magnitude values that also open DrawerArrowToggle in the
     * same order. The two arrays agree through index 33 and split at index 34, where this array
     * has 2130903368 and DrawerArrowToggle already has 2130903452.
     */
    public static final int[] DefaultProTag_Warning = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903115,
        2130903116,
        2130903151,
        2130903152,
        2130903153,
        2130903259,
        2130903367,
        2130903368,
        2130903452,
        2130903530,
        2130903531,
        2130903532,
        2130903533,
        2130903534,
        2130903535,
        2130903536,
        2130903537,
        2130903538,
        2130903539,
        2130903540,
        2130903541,
        2130903542,
        2130903544,
        2130903545,
        2130903546,
        2130903547,
        2130903548,
        2130903671,
        2130903672,
        2130903673,
        2130903674,
        2130903675,
        2130903676,
        2130903677,
        2130903678,
        2130903679,
        2130903680,
        2130903681,
        2130903682,
        2130903683,
        2130903684,
        2130903685,
        2130903686,
        2130903687,
        2130903688,
        2130903689,
        2130903690,
        2130903691,
        2130903692,
        2130903693,
        2130903694,
        2130903695,
        2130903696,
        2130903697,
        2130903698,
        2130903699,
        2130903700,
        2130903701,
        2130903702,
        2130903703,
        2130903704,
        2130903705,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903729,
        2130903735,
        2130903853,
        2130903854,
        2130903902,
        2130903915,
        2130903921,
        2130904358,
        2130904359,
        2130904360,
        2130904728,
        2130904730,
        2130904732,
        2130904750
    };
    /**
     * 114 entries. The array shares a long run of identifiers with DefaultProTag_Warning but
     * diverges from it at index 1, where it has 16842965 instead of 16842960, so its indices must
     * be worked out from its own list.
     */
    public static final int[] DefaultProTag_Warning1 = {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130903151,
        2130903152,
        2130903153,
        2130903259,
        2130903315,
        2130903316,
        2130903317,
        2130903318,
        2130903319,
        2130903364,
        2130903367,
        2130903368,
        2130903530,
        2130903531,
        2130903532,
        2130903533,
        2130903534,
        2130903535,
        2130903536,
        2130903537,
        2130903538,
        2130903539,
        2130903540,
        2130903541,
        2130903542,
        2130903544,
        2130903545,
        2130903546,
        2130903547,
        2130903548,
        2130903662,
        2130903671,
        2130903672,
        2130903673,
        2130903674,
        2130903675,
        2130903676,
        2130903677,
        2130903678,
        2130903679,
        2130903680,
        2130903681,
        2130903682,
        2130903683,
        2130903684,
        2130903685,
        2130903686,
        2130903687,
        2130903688,
        2130903689,
        2130903690,
        2130903691,
        2130903692,
        2130903693,
        2130903694,
        2130903695,
        2130903696,
        2130903697,
        2130903698,
        2130903699,
        2130903700,
        2130903701,
        2130903702,
        2130903703,
        2130903704,
        2130903705,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903729,
        2130903730,
        2130903735
    };
    /**
     * Four consecutive identifiers, 2130904376 to 2130904379, at indices 0 to 3.
     */
    public static final int[] DigitScrollView = {
        2130904376,
        2130904377,
        2130904378,
        2130904379
    };
    /**
     * Two entries, at indices 0 and 1.
     */
    public static final int[] DotLayout = {
        2130903370,
        2130903920
    };
    /**
     * 107 entries. The stretch from 2130903671 onward is sparser here than in
     * DefaultProTag_Warning; for example, it skips 2130903674 to 2130903676. As a result, the
     * index gap between the two arrays widens further along.
     */
    public static final int[] DrawerArrowToggle = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903115,
        2130903116,
        2130903151,
        2130903152,
        2130903153,
        2130903259,
        2130903367,
        2130903452,
        2130903530,
        2130903531,
        2130903532,
        2130903533,
        2130903534,
        2130903535,
        2130903536,
        2130903537,
        2130903538,
        2130903539,
        2130903540,
        2130903541,
        2130903542,
        2130903544,
        2130903545,
        2130903546,
        2130903547,
        2130903548,
        2130903671,
        2130903672,
        2130903673,
        2130903677,
        2130903681,
        2130903682,
        2130903683,
        2130903686,
        2130903687,
        2130903688,
        2130903689,
        2130903690,
        2130903691,
        2130903692,
        2130903693,
        2130903694,
        2130903695,
        2130903696,
        2130903697,
        2130903700,
        2130903705,
        2130903706,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903729,
        2130903735,
        2130903853,
        2130903854,
        2130903855,
        2130903902,
        2130903915,
        2130903921,
        2130904358,
        2130904359,
        2130904360,
        2130904728,
        2130904730,
        2130904732,
        2130904750
    };
    /**
     * 121 entries. Unlike DrawerArrowToggle, it includes 16843189 and 16843190 among its small
     * values, at indices 13 and 14, and it places 2130903040 at index 29 as the first of its
     * larger values.
     */
    public static final int[] DrawerLayout = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903040,
        2130903115,
        2130903116,
        2130903151,
        2130903152,
        2130903153,
        2130903259,
        2130903367,
        2130903368,
        2130903432,
        2130903452,
        2130903530,
        2130903531,
        2130903532,
        2130903533,
        2130903534,
        2130903535,
        2130903536,
        2130903537,
        2130903538,
        2130903539,
        2130903540,
        2130903541,
        2130903542,
        2130903544,
        2130903545,
        2130903546,
        2130903547,
        2130903548,
        2130903671,
        2130903672,
        2130903673,
        2130903674,
        2130903675,
        2130903676,
        2130903677,
        2130903678,
        2130903679,
        2130903680,
        2130903681,
        2130903682,
        2130903683,
        2130903684,
        2130903685,
        2130903686,
        2130903687,
        2130903688,
        2130903690,
        2130903691,
        2130903692,
        2130903693,
        2130903694,
        2130903695,
        2130903696,
        2130903697,
        2130903698,
        2130903699,
        2130903700,
        2130903701,
        2130903702,
        2130903703,
        2130903704,
        2130903705,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903729,
        2130903735,
        2130903853,
        2130903854,
        2130903902,
        2130903915,
        2130903921,
        2130904360,
        2130904730,
        2130904732
    };
    /**
     * Two entries, at indices 0 and 1.
     */
    public static final int[] DrawerScrollView = {
        2130903655,
        2130904561
    };
    /**
     * Seven entries: one small value, then six large ones. The values 2130903666 to 2130903668 are
     * consecutive at indices 1 to 3.
     */
    public static final int[] DrawerView = {
        16842931,
        2130903666,
        2130903667,
        2130903668,
        2130903717,
        2130903727,
        2130903728
    };
    /**
     * Nineteen consecutive identifiers, 2130903294 to 2130903312, so each index equals the value
     * minus 2130903294. For example, 2130903300 is index 6.
     */
    public static final int[] EmptyItemLayout = {
        2130903294,
        2130903295,
        2130903296,
        2130903297,
        2130903298,
        2130903299,
        2130903300,
        2130903301,
        2130903302,
        2130903303,
        2130903304,
        2130903305,
        2130903306,
        2130903307,
        2130903308,
        2130903309,
        2130903310,
        2130903311,
        2130903312
    };
    /**
     * Eleven entries. The run from 2130903410 to 2130903419 skips 2130903416, which ActionBar
     * holds, so 2130903417 sits at index 7 rather than 8.
     */
    public static final int[] EntranceBtn = {
        2130903125,
        2130903410,
        2130903411,
        2130903412,
        2130903413,
        2130903414,
        2130903415,
        2130903417,
        2130903418,
        2130903419,
        2130903812
    };
    /**
     * Twelve entries: six consecutive small values, 16843250 to 16843255, at indices 0 to 5, then
     * six larger ones at indices 6 to 11.
     */
    public static final int[] ExpandableBannerLayout = {
        16843250,
        16843251,
        16843252,
        16843253,
        16843254,
        16843255,
        2130903434,
        2130903435,
        2130903436,
        2130903440,
        2130903867,
        2130903926
    };
    /**
     * Three ascending identifiers, at indices 0 to 2.
     */
    public static final int[] ExpandableTextView = {
        2130903128,
        2130903154,
        2130903622
    };
    /**
     * Six entries. The values 2130903804 and 2130903805 at indices 2 and 3 make up the whole of
     * SwitchCompat, where they sit at indices 0 and 1.
     */
    public static final int[] ExpandedMenuView = {
        2130903623,
        2130903765,
        2130903804,
        2130903805,
        2130903818,
        2130903819
    };
    /**
     * Fourteen entries grouped in short consecutive runs, such as 2130903738 to 2130903740 at
     * indices 5 to 7 and 2130904392 to 2130904394 at indices 8 to 10.
     */
    public static final int[] Extra = {
        2130903177,
        2130903180,
        2130903181,
        2130903464,
        2130903465,
        2130903738,
        2130903739,
        2130903740,
        2130904392,
        2130904393,
        2130904394,
        2130904711,
        2130904714,
        2130904715
    };
    /**
     * Eight ascending identifiers, all of large magnitude. The adjacent values 2130903123 and
     * 2130903124 sit at indices 0 and 1.
     */
    public static final int[] FastJson = {
        2130903123,
        2130903124,
        2130903150,
        2130903341,
        2130903459,
        2130903566,
        2130904476,
        2130904668
    };
    /**
     * One entry. The same value is the last of ImageShadowBtn's five entries, at index 4 there.
     */
    public static final int[] FlexboxLayout = {
        2130904742
    };
    /**
     * Six entries, independent of FlexboxLayout's single value. The values 2130903581 and
     * 2130904460 also appear in CoordinatorLayout and FontFamily1.
     */
    public static final int[] FlexboxLayout_Layout = {
        2130903337,
        2130903475,
        2130903510,
        2130903581,
        2130904460,
        2130904465
    };
    /**
     * Two adjacent values. FontFamily2 holds only the first, so index 0 means the same identifier
     * in both arrays, and index 1 exists only here.
     */
    public static final int[] FontFamily = {
        2130903155,
        2130903156
    };
    /**
     * Seventeen entries, led by one small-magnitude value. The values 2130904449 and 2130904452 at
     * indices 13 and 14 recur as a pair in many other arrays in this class.
     */
    public static final int[] FontFamily1 = {
        16842766,
        2130903144,
        2130903145,
        2130903171,
        2130903475,
        2130903490,
        2130903518,
        2130903519,
        2130903581,
        2130903591,
        2130903803,
        2130903941,
        2130904395,
        2130904449,
        2130904452,
        2130904460,
        2130904740
    };
    public static final int[] FontFamily2 = {
        2130903155
    };
    /**
     * Two non-adjacent identifiers, read at indices 0 and 1.
     */
    public static final int[] FontFamily3 = {
        2130903645,
        2130903748
    };
    /**
     * Seven consecutive identifiers, 2130903551 to 2130903557. For example, 2130903554 is index 3.
     */
    public static final int[] FontFamily4 = {
        2130903551,
        2130903552,
        2130903553,
        2130903554,
        2130903555,
        2130903556,
        2130903557
    };
    /**
     * Ten entries: five small ones, then 2130903549, the consecutive values 2130903558 to
     * 2130903560, and finally 2130904737 at index 9.
     */
    public static final int[] FontFamilyFont = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903549,
        2130903558,
        2130903559,
        2130903560,
        2130904737
    };
    /**
     * Three entries: two small, then one large.
     */
    public static final int[] ForegroundLinearLayout = {
        16843017,
        16843264,
        2130903562
    };
    /**
     * Three small-magnitude identifiers. FragmentManager below keeps the first and third, so
     * 16842961 is index 2 here and index 1 there.
     */
    public static final int[] FragmentContainerView = {
        16842755,
        16842960,
        16842961
    };
    /**
     * Two entries, both also present in FragmentContainerView.
     */
    public static final int[] FragmentManager = {
        16842755,
        16842961
    };
    /**
     * Twelve small-magnitude entries. The values 16844048 to 16844051 are consecutive at indices 8
     * to 11.
     */
    public static final int[] FragmentWithWebView = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
    /**
     * Two small-magnitude identifiers. The value 16843173 also leads DefaultColor and
     * NavigationDrawerViewTab2.
     */
    public static final int[] FrameLayout = {
        16843173,
        16844052
    };
    /**
     * Fourteen entries. The values 2130903605 to 2130903608 are consecutive at indices 5 to 8, and
     * 2130904397 to 2130904399 at indices 10 to 12.
     */
    public static final int[] GIFView = {
        2130903113,
        2130903167,
        2130903193,
        2130903386,
        2130903407,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903885,
        2130904397,
        2130904398,
        2130904399,
        2130904752
    };
    /**
     * Four identifiers equal to indices 12 to 15 of CircleImageView, re-indexed here from 0.
     */
    public static final int[] GIFViewStyle = {
        2130903887,
        2130903889,
        2130903890,
        2130903893
    };
    /**
     * Nineteen entries: twelve small values, including the consecutive 16843551 to 16843560, then
     * seven larger ones at indices 12 to 18.
     */
    public static final int[] GradientColor = {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903409,
        2130903565,
        2130903853,
        2130903855,
        2130904728,
        2130904730,
        2130904732
    };
    /**
     * Twenty-one entries that match GradientView through index 15 and then diverge. Here
     * 2130904754 is index 16, while GradientView puts 2130904753 at index 16 and 2130904754 at
     * index 17.
     */
    public static final int[] GradientShadowImageView = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903409,
        2130903565,
        2130903853,
        2130903855,
        2130904730,
        2130904732,
        2130904754,
        2130904755,
        2130904756,
        2130904757,
        2130904758
    };
    /**
     * Zero-length table, as are GradientShadowView1 and GradientShadowView2 below. They are three
     * separate empty arrays, and none of them has a valid read index.
     */
    public static final int[] GradientShadowView = new int[0];
    public static final int[] GradientShadowView1 = new int[0];
    public static final int[] GradientShadowView2 = new int[0];
    /**
     * Twelve large-magnitude entries. The values 2130903904 to 2130903907 are consecutive at
     * indices 6 to 9.
     */
    public static final int[] GradientSizeView = {
        2130903409,
        2130903452,
        2130903565,
        2130903653,
        2130903855,
        2130903902,
        2130903904,
        2130903905,
        2130903906,
        2130903907,
        2130904470,
        2130904730
    };
    /**
     * Twenty-one entries, ending with the consecutive values 2130904753 to 2130904757 at indices
     * 16 to 20. That run starts one position earlier than the matching values in
     * GradientShadowImageView.
     */
    public static final int[] GradientView = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903409,
        2130903565,
        2130903853,
        2130903855,
        2130904730,
        2130904732,
        2130904753,
        2130904754,
        2130904755,
        2130904756,
        2130904757
    };
    /**
     * Thirteen entries, with consecutive runs such as 2130904734 to 2130904736 at indices 7 to 9
     * and 2130904747 to 2130904749 at indices 10 to 12.
     */
    public static final int[] GradientViewStyle = {
        2130903565,
        2130903855,
        2130903856,
        2130903857,
        2130903875,
        2130903877,
        2130903878,
        2130904734,
        2130904735,
        2130904736,
        2130904747,
        2130904748,
        2130904749
    };
    /**
     * Seventy-five entries: nine small values, six scattered larger ones, then a long run starting
     * at 2130903671. That run is consecutive up to 2130903726 except for 2130903705 and
     * 2130903717, and it is followed by six trailing values.
     */
    public static final int[] GradientViewStyle1 = {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130903151,
        2130903152,
        2130903153,
        2130903259,
        2130903367,
        2130903368,
        2130903671,
        2130903672,
        2130903673,
        2130903674,
        2130903675,
        2130903676,
        2130903677,
        2130903678,
        2130903679,
        2130903680,
        2130903681,
        2130903682,
        2130903683,
        2130903684,
        2130903685,
        2130903686,
        2130903687,
        2130903688,
        2130903689,
        2130903690,
        2130903691,
        2130903692,
        2130903693,
        2130903694,
        2130903695,
        2130903696,
        2130903697,
        2130903698,
        2130903699,
        2130903700,
        2130903701,
        2130903702,
        2130903703,
        2130903704,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903729,
        2130903735,
        2130903802,
        2130903808,
        2130903816,
        2130903822
    };
    /**
     * Nine entries: five small, then four large. The values 16843046 to 16843048 are consecutive
     * at indices 2 to 4.
     */
    public static final int[] HeightCircleImageView = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130903445,
        2130903447,
        2130903809,
        2130904459
    };
    /**
     * Four small-magnitude identifiers. Index 0 holds the same value as ActionBarLayout's only
     * entry.
     */
    public static final int[] Home = {
        16842931,
        16842996,
        16842997,
        16843137
    };
    /**
     * Two entries, at indices 0 and 1.
     */
    public static final int[] HorizontalProgressBar = {
        2130903610,
        2130903614
    };
    /**
     * Two adjacent small-magnitude identifiers.
     */
    public static final int[] ImageFilterView = {
        16843436,
        16843437
    };
    /**
     * Five entries. The first four equal MaxHeightViewTag's four entries in the same order, so
     * indices 0 to 3 coincide, and index 4 exists only here.
     */
    public static final int[] ImageShadowBtn = {
        16842930,
        16843256,
        2130903491,
        2130903492,
        2130904742
    };
    /**
     * Four consecutive identifiers, 2130903137 to 2130903140, so each index equals the value minus
     * 2130903137.
     */
    public static final int[] ItemHeightRecyclerView = {
        2130903137,
        2130903138,
        2130903139,
        2130903140
    };
    /**
     * Five consecutive identifiers. For example, 2130903772 is index 2.
     */
    public static final int[] KeyPointsView = {
        2130903770,
        2130903771,
        2130903772,
        2130903773,
        2130903774
    };
    /**
     * A single small-magnitude entry, at index 0.
     */
    public static final int[] LinearLayoutCompat_Layout = {
        16843296
    };
    /**
     * Twenty-one entries. The values 16843191 to 16843194 at indices 1 to 4 are also the first
     * four entries of MaxHeightRecyclerView1. The array ends with 2130904565 and 2130904566, as
     * MaxHeightRecyclerView2 and PullEditTextStyle also do.
     */
    public static final int[] LoadingBtn = {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903144,
        2130903145,
        2130903394,
        2130903475,
        2130903592,
        2130903594,
        2130903595,
        2130903596,
        2130903599,
        2130903600,
        2130904395,
        2130904449,
        2130904452,
        2130904565,
        2130904566
    };
    /**
     * Three entries. The last two also appear in CoordinatorLayout_Layout, at indices 4 and 6
     * there.
     */
    public static final int[] LoadingBtnHorizontal = {
        2130903265,
        2130904438,
        2130904469
    };
    /**
     * Ten entries. The values 2130903420 to 2130903423 at indices 1 to 4 and 2130904781 to
     * 2130904783 at indices 7 to 9 are consecutive runs.
     */
    public static final int[] MaxHeightRecyclerView = {
        16843277,
        2130903420,
        2130903421,
        2130903422,
        2130903423,
        2130903870,
        2130904371,
        2130904781,
        2130904782,
        2130904783
    };
    /**
     * Ten entries. The numbered MaxHeightRecyclerView arrays that follow are each independent
     * tables, so a shared name stem says nothing about shared indices.
     */
    public static final int[] MaxHeightRecyclerView1 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130903629,
        2130903638,
        2130903639,
        2130903646,
        2130903647,
        2130903651
    };
    /**
     * Twelve entries. The values 2130903267 and 2130903271 sit at indices 2 and 5 here and at
     * indices 7 and 9 in CoordinatorLayout.
     */
    public static final int[] MaxHeightRecyclerView2 = {
        16843237,
        2130903244,
        2130903267,
        2130903269,
        2130903270,
        2130903271,
        2130904395,
        2130904449,
        2130904452,
        2130904558,
        2130904565,
        2130904566
    };
    /**
     * Two entries, identical to MaxHeightRecyclerView4. The value 2130904741 at index 1 is also
     * VolumeControl's only entry.
     */
    public static final int[] MaxHeightRecyclerView3 = {
        2130903239,
        2130904741
    };
    public static final int[] MaxHeightRecyclerView4 = {
        2130903239,
        2130904741
    };
    /**
     * The recurring pair 2130904449 and 2130904452 on its own, at indices 0 and 1.
     */
    public static final int[] MaxHeightRecyclerView5 = {
        2130904449,
        2130904452
    };
    /**
     * Three entries that differ from MaxHeightRecyclerView7 only at index 0, so indices 1 and 2
     * read the same identifiers in both arrays.
     */
    public static final int[] MaxHeightRecyclerView6 = {
        16843958,
        16844159,
        2130903747
    };
    public static final int[] MaxHeightRecyclerView7 = {
        16842804,
        16844159,
        2130903747
    };
    /**
     * Two entries, read at indices 0 and 1.
     */
    public static final int[] MaxHeightRecyclerView8 = {
        2130903325,
        2130903654
    };
    /**
     * Four entries, equal to ImageShadowBtn without its last value.
     */
    public static final int[] MaxHeightViewTag = {
        16842930,
        16843256,
        2130903491,
        2130903492
    };
    /**
     * Twenty-one entries. The values 2130904365 to 2130904370 are consecutive at indices 6 to 11,
     * and 2130904720 closes the array at index 20.
     */
    public static final int[] MaxScrollViewTag = {
        16842970,
        16843074,
        16843075,
        16843631,
        2130903454,
        2130903823,
        2130904365,
        2130904366,
        2130904367,
        2130904368,
        2130904369,
        2130904370,
        2130904401,
        2130904402,
        2130904404,
        2130904564,
        2130904669,
        2130904671,
        2130904678,
        2130904679,
        2130904720
    };
    /**
     * A single entry, at index 0.
     */
    public static final int[] MaxScrollViewTagHorizontal = {
        2130903860
    };
    /**
     * Eleven entries. The values 2130903633 and 2130903634 sit at indices 3 and 4 here and at
     * indices 8 and 9 in MenuGroup.
     */
    public static final int[] MaxScrollViewTagStyle = {
        2130903144,
        2130903475,
        2130903628,
        2130903633,
        2130903634,
        2130903637,
        2130903649,
        2130903650,
        2130903651,
        2130903659,
        2130903810
    };
    /**
     * Two entries. The value 2130903574 is index 0 here and index 4 in MenuGroup.
     */
    public static final int[] MediaRouteButton = {
        2130903574,
        2130903811
    };
    /**
     * Twenty-three entries, with three small ones first. The values 2130903638 to 2130903644 run
     * consecutively through indices 11 to 17, and the 2130904449 and 2130904452 pair ends the
     * array at indices 21 and 22.
     */
    public static final int[] MenuGroup = {
        16842964,
        16842973,
        16843039,
        2130903475,
        2130903574,
        2130903628,
        2130903630,
        2130903632,
        2130903633,
        2130903634,
        2130903635,
        2130903638,
        2130903639,
        2130903640,
        2130903641,
        2130903642,
        2130903643,
        2130903644,
        2130903648,
        2130903651,
        2130903810,
        2130904449,
        2130904452
    };
    /**
     * Two entries, at indices 0 and 1.
     */
    public static final int[] MenuItem = {
        2130903322,
        2130904617
    };
    /**
     * Nineteen entries. The values 2130904484 to 2130904488 are consecutive at indices 11 to 15,
     * and 2130904716 to 2130904718 at indices 16 to 18.
     */
    public static final int[] MenuItemView = {
        2130903126,
        2130903449,
        2130903450,
        2130903451,
        2130903745,
        2130903798,
        2130903807,
        2130903858,
        2130903868,
        2130903881,
        2130904396,
        2130904484,
        2130904485,
        2130904486,
        2130904487,
        2130904488,
        2130904716,
        2130904717,
        2130904718
    };
    /**
     * Three entries: two small, then one large.
     */
    public static final int[] MenuView = {
        16843126,
        16843465,
        2130903884
    };
    /**
     * A single entry, at index 0.
     */
    public static final int[] MenuViewItemTab = {
        2130904555
    };
    /**
     * Thirty-six entries: sixteen small values at indices 0 to 15, then twenty larger ones at
     * indices 16 to 35. The values 16843240 to 16843246 are consecutive at indices 6 to 12.
     */
    public static final int[] MetricsSlider = {
        16842754,
        16842765,
        16842766,
        16842994,
        16843233,
        16843238,
        16843240,
        16843241,
        16843242,
        16843243,
        16843244,
        16843245,
        16843246,
        16843491,
        16844124,
        16844129,
        2130903104,
        2130903106,
        2130903427,
        2130903431,
        2130903479,
        2130903481,
        2130903563,
        2130903592,
        2130903597,
        2130903627,
        2130903652,
        2130903661,
        2130903882,
        2130903909,
        2130904435,
        2130904455,
        2130904468,
        2130904578,
        2130904691,
        2130904762
    };
    /**
     * Four entries, identical to MinWidthRecyclerView below but kept as a separate array.
     */
    public static final int[] MinHeightRecyclerView = {
        16842994,
        16843049,
        16843050,
        2130903105
    };
    public static final int[] MinWidthRecyclerView = {
        16842994,
        16843049,
        16843050,
        2130903105
    };
    /**
     * Three entries: one small, then two large.
     */
    public static final int[] MinimumGridLayout = {
        16843239,
        2130903620,
        2130903883
    };
    /**
     * Four entries. The values 2130903802 and 2130903808 at indices 2 and 3 also appear near the
     * end of GradientViewStyle1.
     */
    public static final int[] MixedContainer = {
        16843039,
        16843040,
        2130903802,
        2130903808
    };
    /**
     * Seventeen entries, with the consecutive block 2130903927 to 2130903936 at indices 4 to 13.
     */
    public static final int[] MockView = {
        2130903260,
        2130903437,
        2130903469,
        2130903473,
        2130903927,
        2130903928,
        2130903929,
        2130903930,
        2130903931,
        2130903932,
        2130903933,
        2130903934,
        2130903935,
        2130903936,
        2130904433,
        2130904584,
        2130904585
    };
    /**
     * Two adjacent values, different from the pair shared by the seven arrays that follow.
     */
    public static final int[] MotionEffect = {
        2130903947,
        2130903948
    };
    /**
     * Five entries: two small, then three large.
     */
    public static final int[] MotionLayout = {
        16842972,
        16843551,
        2130903705,
        2130903853,
        2130904750
    };
    /**
     * Two entries, 2130903951 and 2130903952. MotionTelltales, NavigaitonDrawerLayout and
     * NavigationDrawer through NavigationDrawer3 hold the same pair, which makes seven equal but
     * separate arrays.
     */
    public static final int[] MotionScene = {
        2130903951,
        2130903952
    };
    public static final int[] MotionTelltales = {
        2130903951,
        2130903952
    };
    public static final int[] NavigaitonDrawerLayout = {
        2130903951,
        2130903952
    };
    public static final int[] NavigationDrawer = {
        2130903951,
        2130903952
    };
    public static final int[] NavigationDrawer1 = {
        2130903951,
        2130903952
    };
    public static final int[] NavigationDrawer2 = {
        2130903951,
        2130903952
    };
    public static final int[] NavigationDrawer3 = {
        2130903951,
        2130903952
    };
    /**
     * Thirty entries. NavigationDrawerView3, NavigationDrawerViewLayout, NavigationDrawerViewTab,
     * NavigationDrawerView_Tab and PreferenceImageView repeat this exact list.
     * NavigationDrawerViewStyle puts four small values in front of it, which shifts every index by
     * four.
     */
    public static final int[] NavigationDrawer7 = {
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * Seventeen entries. The values 2130904076 to 2130904083 are consecutive at indices 3 to 10.
     */
    public static final int[] NavigationDrawer8 = {
        2130903996,
        2130903997,
        2130904027,
        2130904076,
        2130904077,
        2130904078,
        2130904079,
        2130904080,
        2130904081,
        2130904082,
        2130904083,
        2130904161,
        2130904162,
        2130904297,
        2130904326,
        2130904327,
        2130904329
    };
    /**
     * Two adjacent values, at indices 0 and 1.
     */
    public static final int[] NavigationDrawerView = {
        2130904092,
        2130904093
    };
    /**
     * Four ascending identifiers, at indices 0 to 3.
     */
    public static final int[] NavigationDrawerView2 = {
        2130903949,
        2130903998,
        2130904012,
        2130904115
    };
    /**
     * The same thirty identifiers as NavigationDrawer7, in the same order.
     */
    public static final int[] NavigationDrawerView3 = {
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * Four entries, read at indices 0 to 3.
     */
    public static final int[] NavigationDrawerView4 = {
        2130904033,
        2130904034,
        2130904036,
        2130904038
    };
    /**
     * Ten entries: six small, then four large. All three values of NavigationDrawerView9 are among
     * them, but here 16842927 is index 3.
     */
    public static final int[] NavigationDrawerView5 = {
        16842901,
        16842903,
        16842904,
        16842927,
        16842964,
        16843071,
        2130904032,
        2130904037,
        2130904059,
        2130904061
    };
    /**
     * Two entries. The value 2130904053 is index 1 here and index 0 in NavigationDrawerView8.
     */
    public static final int[] NavigationDrawerView6 = {
        2130904052,
        2130904053
    };
    /**
     * Six entries: two small, then four large.
     */
    public static final int[] NavigationDrawerView7 = {
        16842967,
        16842969,
        2130904048,
        2130904049,
        2130904050,
        2130904054
    };
    public static final int[] NavigationDrawerView8 = {
        2130904053,
        2130904055
    };
    /**
     * Three small values, all present in NavigationDrawerView5. There, 16842927 is index 3 rather
     * than index 2.
     */
    public static final int[] NavigationDrawerView9 = {
        16842901,
        16842904,
        16842927
    };
    /**
     * A single entry. NavigationDrawerView11 below holds the value one lower, also at index 0.
     */
    public static final int[] NavigationDrawerView10 = {
        2130904123
    };
    public static final int[] NavigationDrawerView11 = {
        2130904122
    };
    /**
     * Four ascending identifiers, at indices 0 to 3.
     */
    public static final int[] NavigationDrawerViewItem = {
        2130903992,
        2130904031,
        2130904173,
        2130904328
    };
    /**
     * Five entries: two small, then three large.
     */
    public static final int[] NavigationDrawerViewItem1 = {
        16842927,
        16843091,
        2130903994,
        2130903995,
        2130904107
    };
    public static final int[] NavigationDrawerViewItem2 = {
        2130904108,
        2130904110
    };
    /**
     * The same thirty identifiers as NavigationDrawer7.
     */
    public static final int[] NavigationDrawerViewLayout = {
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * Thirty-four entries: 16843039, 16843040, 16843071 and 16843072 at indices 0 to 3, then the
     * thirty values of NavigationDrawer7. For example, 2130903957 is index 4 here and index 0
     * there.
     */
    public static final int[] NavigationDrawerViewStyle = {
        16843039,
        16843040,
        16843071,
        16843072,
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * The same thirty identifiers as NavigationDrawer7. NavigationDrawerView_Tab further down is
     * yet another copy under a different name.
     */
    public static final int[] NavigationDrawerViewTab = {
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * Two non-adjacent identifiers, at indices 0 and 1.
     */
    public static final int[] NavigationDrawerViewTab1 = {
        2130904100,
        2130904102
    };
    /**
     * One small value, then one large. The value 16843173 is also the first entry of FrameLayout.
     */
    public static final int[] NavigationDrawerViewTab2 = {
        16843173,
        2130904106
    };
    /**
     * Another array equal in content to NavigationDrawer7.
     */
    public static final int[] NavigationDrawerView_Tab = {
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * Two adjacent values, 2130904094 and 2130904095.
     */
    public static final int[] NoPreWidthLinearLayout = {
        2130904094,
        2130904095
    };
    /**
     * Nine entries: two small, then seven large.
     */
    public static final int[] PasswordEditText = {
        16842901,
        16842904,
        2130903956,
        2130904109,
        2130904131,
        2130904298,
        2130904299,
        2130904355,
        2130904357
    };
    /**
     * A single entry, at index 0.
     */
    public static final int[] PhotoBezierView = {
        2130904133
    };
    /**
     * Eleven ascending large-magnitude identifiers, at indices 0 to 10.
     */
    public static final int[] PhotoImageView = {
        2130903950,
        2130903993,
        2130904090,
        2130904114,
        2130904132,
        2130904141,
        2130904152,
        2130904163,
        2130904164,
        2130904316,
        2130904354
    };
    /**
     * Eleven entries: seven consecutive values, 2130904134 to 2130904140, at indices 0 to 6, then
     * four consecutive values, 2130904235 to 2130904238, at indices 7 to 10.
     */
    public static final int[] PointsView = {
        2130904134,
        2130904135,
        2130904136,
        2130904137,
        2130904138,
        2130904139,
        2130904140,
        2130904235,
        2130904236,
        2130904237,
        2130904238
    };
    /**
     * Seven entries, mostly in adjacent pairs, such as 2130903953 and 2130903954 at indices 0 and
     * 1.
     */
    public static final int[] PreMaxHeightRecyclerView = {
        2130903953,
        2130903954,
        2130904075,
        2130904153,
        2130904154,
        2130904314,
        2130904315
    };
    /**
     * Twelve entries: eight small values at indices 0 to 7, then four large ones. The values
     * 2130904111 to 2130904113 are consecutive at indices 8 to 10.
     */
    public static final int[] PreSearchView = {
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843091,
        16843101,
        16843287,
        2130904111,
        2130904112,
        2130904113,
        2130904296
    };
    /**
     * Nine entries. PreferenceFragmentCompat lacks 2130904089, which is index 4 here, so from that
     * point on its indices are one lower than this array's.
     */
    public static final int[] PreferenceFragment = {
        2130903959,
        2130903960,
        2130904030,
        2130904088,
        2130904089,
        2130904091,
        2130904167,
        2130904168,
        2130904169
    };
    /**
     * Eight entries. The value 2130904091 is index 4 here but index 5 in PreferenceFragment.
     */
    public static final int[] PreferenceFragmentCompat = {
        2130903959,
        2130903960,
        2130904030,
        2130904088,
        2130904091,
        2130904167,
        2130904168,
        2130904169
    };
    public static final int[] PreferenceImageView = {
        2130903957,
        2130903958,
        2130903961,
        2130903962,
        2130903963,
        2130903964,
        2130904086,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904116,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904147,
        2130904155,
        2130904156,
        2130904157,
        2130904158,
        2130904170,
        2130904171,
        2130904172,
        2130904330,
        2130904331,
        2130904332,
        2130904333,
        2130904356
    };
    /**
     * Nine entries. PreferenceMessageMedalGiftLayout, PreferenceScrollView and
     * PreferenceScrollViewParent repeat this exact list as separate arrays.
     */
    public static final int[] PreferenceListView = {
        2130903955,
        2130903957,
        2130903958,
        2130904087,
        2130904147,
        2130904148,
        2130904149,
        2130904150,
        2130904151
    };
    /**
     * The same nine identifiers as PreferenceListView.
     */
    public static final int[] PreferenceMessageMedalGiftLayout = {
        2130903955,
        2130903957,
        2130903958,
        2130904087,
        2130904147,
        2130904148,
        2130904149,
        2130904150,
        2130904151
    };
    /**
     * The same nine identifiers as PreferenceListView.
     */
    public static final int[] PreferenceScrollView = {
        2130903955,
        2130903957,
        2130903958,
        2130904087,
        2130904147,
        2130904148,
        2130904149,
        2130904150,
        2130904151
    };
    /**
     * The same nine identifiers as PreferenceListView.
     */
    public static final int[] PreferenceScrollViewParent = {
        2130903955,
        2130903957,
        2130903958,
        2130904087,
        2130904147,
        2130904148,
        2130904149,
        2130904150,
        2130904151
    };
    /**
     * Two adjacent values, at indices 0 and 1.
     */
    public static final int[] PreferenceScrollViewParent2 = {
        2130904165,
        2130904166
    };
    /**
     * Twenty-two entries in two consecutive runs: 2130904174 to 2130904187 at indices 0 to 13, and
     * 2130904277 to 2130904284 at indices 14 to 21.
     */
    public static final int[] PreferenceScrollViewParent3 = {
        2130904174,
        2130904175,
        2130904176,
        2130904177,
        2130904178,
        2130904179,
        2130904180,
        2130904181,
        2130904182,
        2130904183,
        2130904184,
        2130904185,
        2130904186,
        2130904187,
        2130904277,
        2130904278,
        2130904279,
        2130904280,
        2130904281,
        2130904282,
        2130904283,
        2130904284
    };
    /**
     * Eleven consecutive identifiers, 2130904285 to 2130904295, starting one above the last value
     * of PreferenceScrollViewParent3. Each index equals the value minus 2130904285.
     */
    public static final int[] PreferenceScrollViewParent4 = {
        2130904285,
        2130904286,
        2130904287,
        2130904288,
        2130904289,
        2130904290,
        2130904291,
        2130904292,
        2130904293,
        2130904294,
        2130904295
    };
    /**
     * Eleven entries: 16842901, then 2130904300 to 2130904308 at indices 1 to 9, and 2130904313 at
     * index 10.
     */
    public static final int[] PreferenceScrollViewParent5 = {
        16842901,
        2130904300,
        2130904301,
        2130904302,
        2130904303,
        2130904304,
        2130904305,
        2130904306,
        2130904307,
        2130904308,
        2130904313
    };
    /**
     * Ten entries: nine small, then 2130904621, which also appears in AppealContainer_Warning and
     * ZoomSlider.
     */
    public static final int[] PreferenceScrollViewParent6 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16843105,
        16843106,
        16843107,
        16843108,
        2130904621
    };
    /**
     * Fifteen small-magnitude identifiers in ascending order, at indices 0 to 14.
     */
    public static final int[] PreferenceScrollViewParent7 = {
        16842901,
        16842903,
        16842904,
        16842906,
        16842923,
        16842927,
        16842964,
        16842966,
        16842967,
        16842968,
        16842969,
        16843091,
        16843101,
        16843121,
        16843287
    };
    /**
     * Twenty entries: 16842923 and 2130904334, then 2130904336 to 2130904353 consecutively at
     * indices 2 to 19, skipping 2130904335.
     */
    public static final int[] PreferenceScrollViewParent8 = {
        16842923,
        2130904334,
        2130904336,
        2130904337,
        2130904338,
        2130904339,
        2130904340,
        2130904341,
        2130904342,
        2130904343,
        2130904344,
        2130904345,
        2130904346,
        2130904347,
        2130904348,
        2130904349,
        2130904350,
        2130904351,
        2130904352,
        2130904353
    };
    /**
     * A single entry, the same value DataBindingStateLayout holds at index 1.
     */
    public static final int[] PreferenceScrollViewParent9 = {
        2130903793
    };
    /**
     * Four entries. The value 2130904566 at index 2 is also the last entry of LoadingBtn.
     */
    public static final int[] PreferenceScrollViewView = {
        2130903564,
        2130903768,
        2130904566,
        2130904649
    };
    /**
     * Five entries: the adjacent pair 2130903178 and 2130903179, then 2130903400 at index 2, then
     * the adjacent pair 2130904712 and 2130904713.
     */
    public static final int[] PreferenceScrollViewViewQuick = {
        2130903178,
        2130903179,
        2130903400,
        2130904712,
        2130904713
    };
    /**
     * Eleven large-magnitude entries. The value 2130903747 at index 3 also appears in
     * AppealContainer_Warning, MaxHeightRecyclerView6 and MaxHeightRecyclerView7.
     */
    public static final int[] PreferenceShowMedalGiftLayout = {
        2130903736,
        2130903737,
        2130903746,
        2130903747,
        2130903769,
        2130903820,
        2130904390,
        2130904391,
        2130904680,
        2130904684,
        2130904743
    };
    /**
     * Six entries. The values 2130904380 to 2130904383 are consecutive at indices 2 to 5.
     */
    public static final int[] PreferenceShowMedalGiftLayout1 = {
        2130903441,
        2130903442,
        2130904380,
        2130904381,
        2130904382,
        2130904383
    };
    /**
     * Two entries, at indices 0 and 1.
     */
    public static final int[] PreferenceSpeedView = {
        2130903886,
        2130903892
    };
    /**
     * Twelve entries. The values 2130903520 to 2130903524 are consecutive at indices 3 to 7.
     */
    public static final int[] PreferenceTextView = {
        16842948,
        16842987,
        16842993,
        2130903520,
        2130903521,
        2130903522,
        2130903523,
        2130903524,
        2130903664,
        2130904389,
        2130904475,
        2130904548
    };
    /**
     * A single entry, at index 0.
     */
    public static final int[] PreferenceTimeView = {
        2130903621
    };
    public static final int[] PreferenceView = {
        2130903162
    };
    /**
     * Seventeen entries: four small, then thirteen large. The value 2130903327 is index 4 here and
     * index 25 in CoordinatorLayout.
     */
    public static final int[] PreferenceViewGroup = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130903327,
        2130903363,
        2130903425,
        2130903568,
        2130903601,
        2130903661,
        2130904361,
        2130904362,
        2130904427,
        2130904428,
        2130904568,
        2130904577,
        2130904751
    };
    /**
     * Seven entries: two small, then five large.
     */
    public static final int[] PreferenceViewStyle = {
        16842994,
        16843062,
        2130903099,
        2130903815,
        2130904432,
        2130904462,
        2130904739
    };
    /**
     * Seven entries. The values 2130904442 to 2130904444 close the array at indices 4 to 6.
     */
    public static final int[] PreferenceWebView = {
        2130903394,
        2130903453,
        2130903525,
        2130903665,
        2130904442,
        2130904443,
        2130904444
    };
    /**
     * Ten entries: 2130903389 to 2130903393, then 2130903395 to 2130903399. Because 2130903394 is
     * skipped, 2130903395 is index 5 rather than 6.
     */
    public static final int[] PulseLayout = {
        2130903389,
        2130903390,
        2130903391,
        2130903392,
        2130903393,
        2130903395,
        2130903396,
        2130903397,
        2130903398,
        2130903399
    };
    /**
     * Eleven entries. The values 2130903378 to 2130903384 fill indices 0 to 6 consecutively,
     * followed by the 2130904449 and 2130904452 pair and the 2130904565 and 2130904566 pair.
     */
    public static final int[] PullEditTextStyle = {
        2130903378,
        2130903379,
        2130903380,
        2130903381,
        2130903382,
        2130903383,
        2130903384,
        2130904449,
        2130904452,
        2130904565,
        2130904566
    };
    /**
     * Twenty-two entries, starting with five small values. Later, 2130904669 and 2130904670 are
     * followed by 2130904672 to 2130904674; the skipped 2130904671 is a value MaxScrollViewTag
     * holds.
     */
    public static final int[] RecyclerView = {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130903571,
        2130903572,
        2130903657,
        2130903658,
        2130904669,
        2130904670,
        2130904672,
        2130904673,
        2130904674,
        2130904681,
        2130904682,
        2130904683,
        2130904688,
        2130904720,
        2130904721,
        2130904722,
        2130904724
    };
    /**
     * Thirty-seven entries. After two small values and four scattered ones, the array runs mostly
     * consecutively from 2130904501 to 2130904534, missing 2130904508, 2130904509 and 2130904520.
     * The last two of those are in CustomView1.
     */
    public static final int[] RecyclerViewAttrs = {
        16842986,
        16842987,
        2130904490,
        2130904492,
        2130904493,
        2130904494,
        2130904501,
        2130904502,
        2130904503,
        2130904504,
        2130904505,
        2130904506,
        2130904507,
        2130904510,
        2130904511,
        2130904512,
        2130904513,
        2130904514,
        2130904515,
        2130904516,
        2130904517,
        2130904518,
        2130904519,
        2130904521,
        2130904522,
        2130904523,
        2130904524,
        2130904525,
        2130904526,
        2130904527,
        2130904528,
        2130904529,
        2130904530,
        2130904531,
        2130904532,
        2130904533,
        2130904534
    };
    /**
     * Two adjacent values, at indices 0 and 1.
     */
    public static final int[] RecyclerViewStyle = {
        2130903733,
        2130903734
    };
    /**
     * Three consecutive identifiers, 2130904472 to 2130904474.
     */
    public static final int[] RelativeLayoutCompat = {
        2130904472,
        2130904473,
        2130904474
    };
    /**
     * Eight entries: one small, then seven large.
     */
    public static final int[] ResolutionTextView = {
        16843039,
        2130903094,
        2130903117,
        2130903141,
        2130903144,
        2130903145,
        2130903475,
        2130903799
    };
    /**
     * Five entries: four small, then 2130903924, which also appears in ActionBar and SearchView.
     */
    public static final int[] RippleView = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130903924
    };
    /**
     * Two entries. The value 2130903369 is index 1 here and index 0 in ShapeImageView.
     */
    public static final int[] ScrimInsetsFrameLayout = {
        16842960,
        2130903369
    };
    /**
     * The same six identifiers as AlertDialog.
     */
    public static final int[] ScrimInsetsLinearLayout = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    public static final int[] ScrollViewBtn = {
        16843161
    };
    /**
     * A single entry, at index 0.
     */
    public static final int[] ScrollViewFont = {
        2130903426
    };
    /**
     * Three entries. The values 2130903488 and 2130903489 are adjacent at indices 1 and 2.
     */
    public static final int[] ScrollingViewBehavior_Layout = {
        16842804,
        2130903488,
        2130903489
    };
    /**
     * Thirty entries. The values 2130904695 to 2130904702 are consecutive at indices 22 to 29, and
     * 2130903372 to 2130903377 sit at indices 5 to 10.
     */
    public static final int[] SearchView = {
        16842927,
        16843072,
        2130903234,
        2130903335,
        2130903336,
        2130903372,
        2130903373,
        2130903374,
        2130903375,
        2130903376,
        2130903377,
        2130903766,
        2130903767,
        2130903800,
        2130903810,
        2130903861,
        2130903862,
        2130903924,
        2130904569,
        2130904571,
        2130904572,
        2130904691,
        2130904695,
        2130904696,
        2130904697,
        2130904698,
        2130904699,
        2130904700,
        2130904701,
        2130904702
    };
    /**
     * Seven entries: six small, then 2130903144. Its only value in common with SearchView is
     * 16843072, which is index 4 here and index 1 there.
     */
    public static final int[] SearchView_Immutable = {
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130903144
    };
    /**
     * Twelve entries: eleven small, then 2130904728.
     */
    public static final int[] SearchView1 = {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130904728
    };
    /**
     * Eleven entries. The value 2130904729 is index 9 here and index 12 in SquareImageView.
     */
    public static final int[] ShadowTextView = {
        16842960,
        2130903134,
        2130903365,
        2130903366,
        2130903470,
        2130903663,
        2130903850,
        2130903902,
        2130904549,
        2130904729,
        2130904731
    };
    /**
     * Five entries. The values 2130904385 to 2130904388 are consecutive at indices 1 to 4.
     */
    public static final int[] ShapeImageView = {
        2130903369,
        2130904385,
        2130904386,
        2130904387,
        2130904388
    };
    /**
     * Five entries: two small, then three large.
     */
    public static final int[] ShareText = {
        16842752,
        16842970,
        2130903888,
        2130903891,
        2130904666
    };
    /**
     * Three entries. The values 2130903144 and 2130903145 are an adjacent pair that also appears
     * in FontFamily1 and LoadingBtn.
     */
    public static final int[] SpinKitView = {
        16842964,
        2130903144,
        2130903145
    };
    public static final int[] Spinner = {
        16842948
    };
    /**
     * Three small-magnitude identifiers, at indices 0 to 2.
     */
    public static final int[] SpinnerTextView = {
        16842960,
        16842994,
        16842995
    };
    /**
     * Fifteen entries: one small, then fourteen large, with the adjacent pairs 2130903057 and
     * 2130903058 at indices 1 and 2 and 2130903602 and 2130903603 at indices 5 and 6.
     */
    public static final int[] SquareImageView = {
        16842960,
        2130903057,
        2130903058,
        2130903321,
        2130903470,
        2130903602,
        2130903603,
        2130903850,
        2130903855,
        2130903880,
        2130903902,
        2130904440,
        2130904729,
        2130904738,
        2130904746
    };
    /**
     * A single entry. The same value also appears in DefaultProTag_Warning1.
     */
    public static final int[] SquareRoundImageView = {
        2130903364
    };
    /**
     * Nineteen consecutive identifiers, 2130904408 to 2130904426, so each index equals the value
     * minus 2130904408. For example, 2130904417 is index 9.
     */
    public static final int[] StyledPlayerControlView = {
        2130904408,
        2130904409,
        2130904410,
        2130904411,
        2130904412,
        2130904413,
        2130904414,
        2130904415,
        2130904416,
        2130904417,
        2130904418,
        2130904419,
        2130904420,
        2130904421,
        2130904422,
        2130904423,
        2130904424,
        2130904425,
        2130904426
    };
    /**
     * Three ascending identifiers, at indices 0 to 2.
     */
    public static final int[] SuggestionView = {
        2130903863,
        2130904570,
        2130904692
    };
    /**
     * Two adjacent values, also found at indices 2 and 3 of ExpandedMenuView.
     */
    public static final int[] SwitchCompat = {
        2130903804,
        2130903805
    };
    /**
     * Six small entries. The values 16843230 and 16843231 sit at indices 3 and 4 here and at
     * indices 5 and 6 in TagFlowLayout.
     */
    public static final int[] Switcher = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    /**
     * Twenty-three entries: thirteen small at indices 0 to 12, then ten large at indices 13 to 22.
     */
    public static final int[] TagFlowLayout = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130903073,
        2130903093,
        2130903095,
        2130903112,
        2130903371,
        2130903599,
        2130903600,
        2130903872,
        2130904457,
        2130904710
    };
    /**
     * Nine entries. The values 16843052 to 16843057 are consecutive at indices 1 to 6.
     */
    public static final int[] ThemeClassic = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130903940,
        2130904567
    };
    /**
     * Six consecutive identifiers, 2130903824 to 2130903829.
     */
    public static final int[] ThemeEnforcement = {
        2130903824,
        2130903825,
        2130903826,
        2130903827,
        2130903828,
        2130903829
    };
    /**
     * Ten entries. This is a separate field from Toolbar below, since Java names that differ only
     * in letter case are distinct, and the two arrays share no values.
     */
    public static final int[] ToolBar = {
        2130903115,
        2130903116,
        2130903452,
        2130903852,
        2130903854,
        2130903902,
        2130904358,
        2130904359,
        2130904360,
        2130904730
    };
    /**
     * Eight consecutive identifiers, 2130903842 to 2130903849.
     */
    public static final int[] Toolbar = {
        2130903842,
        2130903843,
        2130903844,
        2130903845,
        2130903846,
        2130903847,
        2130903848,
        2130903849
    };
    /**
     * Two entries, read at indices 0 and 1.
     */
    public static final int[] Toolbarr = {
        2130903876,
        2130903879
    };
    /**
     * Twenty-five entries: nine small, then sixteen large, including 2130904644 to 2130904648 at
     * indices 12 to 16.
     */
    public static final int[] TooltipText = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16843087,
        16843108,
        16843692,
        16844085,
        2130903169,
        2130903170,
        2130904400,
        2130904644,
        2130904645,
        2130904646,
        2130904647,
        2130904648,
        2130904657,
        2130904658,
        2130904659,
        2130904660,
        2130904662,
        2130904663,
        2130904664,
        2130904665
    };
    /**
     * Six large-magnitude entries, at indices 0 to 5.
     */
    public static final int[] TextCountSlider = {
        2130903121,
        2130903408,
        2130903662,
        2130903830,
        2130903853,
        2130904461
    };
    /**
     * Two entries. The value 2130903663 at index 1 also appears in ShadowTextView.
     */
    public static final int[] TitleBar = {
        2130903424,
        2130903663
    };
    /**
     * Three consecutive identifiers, 2130904618 to 2130904620.
     */
    public static final int[] TitleTextView = {
        2130904618,
        2130904619,
        2130904620
    };
    /**
     * Three ascending identifiers, at indices 0 to 2.
     */
    public static final int[] TopBarLayout = {
        2130903109,
        2130904403,
        2130904780
    };
    /**
     * Four consecutive identifiers, 2130904445 to 2130904448.
     */
    public static final int[] TopNavigationLayout = {
        2130904445,
        2130904446,
        2130904447,
        2130904448
    };
    public static final int[] TopNavigationView = {
        2130904581
    };
    /**
     * Fourteen entries: three small, then eleven large. The values 2130904675 to 2130904677 are
     * consecutive at indices 8 to 10.
     */
    public static final int[] UnMessage = {
        16843044,
        16843045,
        16843074,
        2130904463,
        2130904483,
        2130904582,
        2130904583,
        2130904587,
        2130904675,
        2130904676,
        2130904677,
        2130904719,
        2130904726,
        2130904727
    };
    /**
     * A single entry, the same value that MaxHeightRecyclerView3 and MaxHeightRecyclerView4 hold
     * at index 1.
     */
    public static final int[] VolumeControl = {
        2130904741
    };
    /**
     * Ten entries, identical to VolumeProControlView. CompatTextView's six values all appear here,
     * spread over indices 0 to 2 and 5 to 7.
     */
    public static final int[] VolumeControlView = {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130903443,
        2130904579,
        2130904580,
        2130904588,
        2130904589
    };
    /**
     * The same ten identifiers as VolumeControlView.
     */
    public static final int[] VolumeProControlView = {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130903443,
        2130904579,
        2130904580,
        2130904588,
        2130904589
    };
    /**
     * Ten large-magnitude entries. This is a field of its own, distinct from the arrays whose
     * names end in _Warning.
     */
    public static final int[] Warning = {
        2130903149,
        2130903166,
        2130903573,
        2130903626,
        2130903873,
        2130903874,
        2130903943,
        2130903944,
        2130904375,
        2130904441
    };
    /**
     * Three small-magnitude identifiers, at indices 0 to 2.
     */
    public static final int[] ZoomInLinearLayout = {
        16842754,
        16842994,
        16843087
    };
    /**
     * Twenty-six entries: 2130904590 to 2130904612 consecutively at indices 0 to 22, then
     * 2130904614 to 2130904616 at indices 23 to 25, skipping 2130904613.
     */
    public static final int[] ZoomInView = {
        2130904590,
        2130904591,
        2130904592,
        2130904593,
        2130904594,
        2130904595,
        2130904596,
        2130904597,
        2130904598,
        2130904599,
        2130904600,
        2130904601,
        2130904602,
        2130904603,
        2130904604,
        2130904605,
        2130904606,
        2130904607,
        2130904608,
        2130904609,
        2130904610,
        2130904611,
        2130904612,
        2130904614,
        2130904615,
        2130904616
    };
    /**
     * Sixteen entries: twelve small values at indices 0 to 11, then four large ones that
     * AppealContainer_Warning also holds.
     */
    public static final int[] ZoomSlider = {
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
        2130903550,
        2130903559,
        2130904621,
        2130904656
    };
    /**
     * Fourteen entries: nine small, then five large. The values 2130904657 and 2130904658 also
     * appear in TooltipText.
     */
    public static final int[] ZoomSliderText = {
        16842901,
        16842902,
        16842903,
        16843087,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        2130903169,
        2130903170,
        2130904653,
        2130904657,
        2130904658
    };
    /**
     * A single entry. ZoomTextView_Layout below is a separate array that does not contain this
     * value.
     */
    public static final int[] ZoomTextView = {
        2130904654
    };
    /**
     * Sixty-five entries: five small, then sixty large in short consecutive blocks, such as
     * 2130903182 to 2130903192 at indices 5 to 15. The last valid read index is 64.
     */
    public static final int[] ZoomTextView_Layout = {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        2130903182,
        2130903183,
        2130903184,
        2130903185,
        2130903186,
        2130903187,
        2130903188,
        2130903189,
        2130903190,
        2130903191,
        2130903192,
        2130903401,
        2130903402,
        2130903403,
        2130903404,
        2130903405,
        2130903406,
        2130903482,
        2130903483,
        2130903484,
        2130903485,
        2130903486,
        2130903487,
        2130903493,
        2130903494,
        2130903495,
        2130903496,
        2130903497,
        2130903498,
        2130903499,
        2130903502,
        2130903576,
        2130903577,
        2130903578,
        2130903579,
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903897,
        2130903898,
        2130903899,
        2130903900,
        2130903901,
        2130903917,
        2130903918,
        2130903919,
        2130903937,
        2130903938,
        2130903939,
        2130904449,
        2130904452,
        2130904550,
        2130904551,
        2130904552,
        2130904553,
        2130904554,
        2130904574,
        2130904575,
        2130904576
    };

    /**
     * Private and empty, so other classes cannot create instances and reach the arrays only
     * through the class name.
     */
    private R$styleable() {}
}
