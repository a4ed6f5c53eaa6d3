/*
 * Holds the app's shared constants: preference keys that IoPrefs reads and writes, asset file
 * names that MgrAssets joins into paths under BIBLE_DIR, separators used to split asset text into
 * lines, default colors, chooser titles and layout numbers. Every field is declared static final,
 * though the elements of the two array fields can still be changed. Changing a key string leaves
 * any value stored under the old string unread.
 */
package com.galmevia.biblewatch;

public class Const {
    //---------------------- UI Const -------------------------
    public final static String PATH_WITH_FEATURE = "/config";
    //---------------------- Adapter Const -------------------------
    public final static int UNDEFINED = -1;
    /**
     * Shape codes; IoPrefs.getWatchShape falls back to 0, so a device with no stored shape reads
     * as WATCH_SQUARE.
     */
    public final static int WATCH_SQUARE = 0;
    public final static int WATCH_ROUND = 1;
    /**
     * The bookmark keys continue the k-numbered sequence at k24 to k26. Every k key from k01 to
     * k26 is distinct, and each must stay distinct because IoPrefs keeps them all in the same
     * default SharedPreferences.
     */
    public final static String BOOKMARK_B = "k24";
    public final static String BOOKMARK_C = "k25";
    public final static String BOOKMARK_V = "k26";
    public final static String KEY_TAP_CURRMS = "k01";
    public final static String KEY_OFFSET_MS = "k02";
    public final static String KEY_BG_COLOR_IDX = "k03";
    public final static String KEY_AUTOADVANCE_IDX = "k04";
    public final static String KEY_TAP_CT = "k05";
    public final static String KEY_ACCESS = "k06";
    public final static String KEY_EXEC_CT = "k07";
    public final static String KEY_IO_CT = "k08";
    /**
     * Root asset folder: MgrAssets builds each path as BIBLE_DIR + "/" + name, or BIBLE_DIR + "/"
     * + bookDir + "/" + name for per-book files.
     */
    public static final String BIBLE_DIR = "bible";
    public final static String KEY_NAV_IDX = "k09";
    public final static String KEY_CHAPTER_IDX = "k10";
    public final static String KEY_SETUP_IDX = "k11";
    public final static String KEY_SECTION_IDX = "k12";
    public final static String KEY_START_OF_RANGE = "k13";
    public final static String KEY_END_OF_RANGE = "k14";
    public final static String KEYWF_SHAPE = "k15";
    public final static String KEYWF_CHARS_PER_LINE = "k16";
    public final static String KEYWF_CURRENT = "k17";
    public final static String KEY_TITLE = "k18";
    public final static String KEY_BOOK_DIR = "k19";
    public final static String KEY_CHAPTER_STR3 = "k20";
    public final static String KEY_BOOK_IDX = "k21";
    public final static String KEY_BOOK_VAM_IDX = "k22";
    public final static String KEY_REL1_VIDX = "k23";
	//---------------------- Color Keys -------------------------
	public static final String FG_COLOR = "fgclr";
	/**
	 * These are preference keys, not color values; IoPrefs pairs fgclr, bgclr and hiclr with
	 * WHITE, BLACK and YELLOW as defaults.
	 */
	public static final String BG_COLOR = "bgclr";
    public static final String HI_COLOR = "hiclr";
    public static final String COLON_STRING = ":";
    public static final String LOCALE_US = "us";
    /**
     * MgrAssets reads these at the top of BIBLE_DIR and indexes their lines by book number.
     * FIRST_DB and LAST_DB also sit inside each book folder, where the line count of LAST_DB is
     * taken as the chapter count.
     */
    public static final String SHORT_DB = "short.db";
    public static final String LONG_DB = "long.db";
    public static final String DIR_DB = "dir.db";
    public static final String FIRST_DB = "first.db";
    public static final String LAST_DB = "last.db";
    public static final String IDX_DB = "idx.db";
    public static final String[] X_DB_ITEMIZED_NAMES = new String[]{"xpopular.db", "xstories.db", "x10commandments.db", "xbeatitudes.db", "xsampler.db", "xmystical.db"};
    /**
     * Fourteen rows of five ints, and the third entry of each is 1. A row either sets its first
     * entry and leaves the last two UNDEFINED, or leaves the first UNDEFINED with the second at 0
     * and sets a pair whose fourth entry never exceeds the fifth. UNDEFINED (-1) fills unused
     * columns, so a reader must test for it before using a value as an index.
     */
    public final static int[][] X_DB_FIXED14 = new int[][] { {0,720,1,UNDEFINED,UNDEFINED}
                                                    , {UNDEFINED,0,1,0,31101}
                                                    , {UNDEFINED,0,1,0,23144}
                                                    , {UNDEFINED,0,1,23145,31101}
                                                    , {2,10,1,UNDEFINED,UNDEFINED}
                                                    , {3,10,1,UNDEFINED,UNDEFINED}
                                                    , {4,1189,1,UNDEFINED,UNDEFINED}
                                                    , {1,180,1,UNDEFINED,UNDEFINED}
                                                    , {5,60,1,UNDEFINED,UNDEFINED}
                                                    , {UNDEFINED,0,1,0,5851}
                                                    , {UNDEFINED,0,1,17655,22094}
                                                    , {UNDEFINED,0,1,22095,23144}
                                                    , {UNDEFINED,0,1,23145,26923}
                                                    , {UNDEFINED,0,1,27931,30266}
                                                    };
    /**
     * The column Io.idChapter parses.
     */
    public final static int BOOK_INDEX_CUM_COL = 3;
    /**
     * The column Io.idBook parses.
     */
    public final static int MASTER_INDEX_CUM_COL = 6;
    public final static int TOT_BOOK_COUNT = 66;
    public static final String LOCALE_ES = "es";

    //------------------ Main Activity ----------------------
	public final static int DOUBLETAP_MS = 300;
	
	//------------------ Const -----------------------------
	public final static float SCALING_FACTOR_TITLE = 12.0f;
	public final static float SCALING_FACTOR_TIME = 5.0f;
	public final static float SCALING_FACTOR_TIME_POSTFIX = 8.89f;
	public final static float SCALING_FACTOR_DATE = 15.0f;
	public final static float SCALING_FACTOR_VERSE = 10.16f;
	public final static float SCALING_FACTOR_TITLEMARGIN = 10.0f; 
	public final static float SCALING_FACTOR_TIMEMARGIN = 3.2f;
	public final static float SCALING_FACTOR_DATEMARGIN = 13.28f;
	public final static float SCALING_FACTOR_TEXT_HEIGHT = 8.5f;

	public final static String SEP = "=";

    public final static String EMPTY_STRING = "";
    public final static String SETUP_CHOOSER_TITLE = "Settings";
    public final static String ACCESS_CHOOSER_TITLE = "Sequence";
    public final static String THEME_CHOOSER_TITLE = "Themes";
    public final static String AUTOADVANCE_CHOOSER_TITLE = "Auto Advance";
    public final static String SECTION_CHOOSER_TITLE = "Selection";
    public final static String BOOK_CHOOSER_TITLE = "Book Index";
    public final static String CHAPTER_CHOOSER_HELPER = "Chapter";
    public final static String WHITE = "#FFFFFF";
    public final static String YELLOW = "#FFFF00";
    public final static String BLUE = "#0000FF";
    public final static String CIRCLE_COLOR2 = "#3b5998";
    public final static String DASH_STRING = "-";
    public final static String SPACE_STRING = " ";
    /**
     * The asset readers append this after every line and MgrAssets splits on it, so both sides
     * must agree for line-indexed lookups to match.
     */
    public final static String EOL = "\n";
    public final static String EOL3 = "\n\n\n";
    public final static String EOL2 = "\n\n";
    public static final String NBSPACE = "\u00A0";
    public static final String BLACK = "#000000";
    public static final String CIRCLE_COLOR1 = "#3b5998";

	public static final String COMMA_STRING = ",";
	public static final String LPAREN_STRING = "(";
	public static final String RPAREN_STRING = ")";
    public static final String LOCALE = "us";
    public static final String DAYMONTH_LOCALIZATION = "d";
    public static final int MAX_CHAR_PER_LINE_SQUARE = 21;
    public static final int MAX_CHAR_PER_LINE_ROUND = 19;

    public final static int FREQUENCY = 60000;
}
