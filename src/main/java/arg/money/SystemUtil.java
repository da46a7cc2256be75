/*
 * Static helpers shared across the program. They read today's year, month and day, and map the
 * subject special labels and balance groups to display names. They look up localized strings from
 * the arg.money.message bundle, which is loaded lazily on first use. They also fetch an
 * input-method focus listener named in that bundle and write error messages through a shared
 * MessageMonitor.
 */
package arg.money;

import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.gr.java_conf.ccs2.core.MessageMonitor;
import jp.gr.java_conf.ccs2.frame.Singleton;

/*
 *  システムに普遍的なユーティリティクラス
 */
public class SystemUtil {

// 日付取得

    public static int getYear() {
        // Each getter builds a fresh Calendar, so separate calls for year, month and day
        // straddling midnight can mix two dates.
        return getCalendar().get(Calendar.YEAR);
    }
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return getCalendar().get(Calendar.MONTH) + 1;
    }
    public static int getDay() {
        return getCalendar().get(Calendar.DATE);
    }
    private static Calendar getCalendar() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

// 特殊ラベルを定義

    private static int[] specialValues =    {  Subject.NORMAL_LABEL,
                                               Subject.CAPITAL_LABEL,
                                               Subject.DEPRECIATION_LABEL,
                                               Subject.GROUP_TRANSACTION_LABEL  };
    /**
     * Parallel to specialValues by index. Both getters hand out the arrays themselves, so changing
     * an element changes it for every caller.
     */
    private static String[] specialLabels = {  "Normal",
                                               "Capital",
                                               "Depreciation",
                                               "GroupTransaction"  };
    public static int[] getSpecialValues() {
        return specialValues;
    }
    public static String[] getSpecialLabels() {
        return specialLabels;
    }

// 科目貸借グループラベルを定義
// ASSETSは正                      : (+) = (借方) - (貸方)
// DEBTは負                        : (-) = (借方) - (貸方)
// CAPITALは負                     : (-) = (借方) - (貸方)
// PROFITは負                      : (-) = (借方) - (貸方)
// EXPENSEは正                     : (+) = (借方) - (貸方)

    private static int[] groupValues =   {  SubjectGroup.ASSETS,
                                            SubjectGroup.DEBT,
                                            SubjectGroup.CAPITAL,
                                            SubjectGroup.PROFIT,
                                            SubjectGroup.EXPENSE  };
    /**
     * Parallel to groupValues by index, in the order ASSETS to EXPENSE.
     */
    private static String[] groupLabels = { "Assets",
                                            "Debt",
                                            "Capital",
                                            "Profit",
                                            "Expense"  };
    public static String[] getBalanceGroupLabels() {
        return groupLabels;
    }
    public static int[] getBalanceGroupValues() {
        return groupValues;
    }

// IMユーティリティ

    public static FocusListener getIMEvent() {
        try {
            // The class name comes from the "FocusIMEvent" resource; any failure to create or cast
            // the listener returns null.
            return (FocusListener)Singleton.instance(getResourceString("FocusIMEvent"));
        } catch(Exception e) {
            return null;
        }
    }

// ログの取得

    protected static MessageMonitor monitor = new MessageMonitor (
        "errorlogs.txt", 4, System.err);
    /**
     * Errors go to the monitor built above, which targets errorlogs.txt and System.err.
     */
    public static void logMessage(String mes) {
        monitor.error(mes);
    }

    static ResourceBundle resources;
    static boolean loadFailed = false;
    protected static void loadResources() {
        // setLang is a local null, so the default locale is always used; the parsing branch would
        // split a value such as "ja_JP" into language "ja" and country "JP".
        String setLang = null;

        Locale locale = Locale.getDefault();
        if (setLang != null) {
            String lan, ctry;

            int n = setLang.indexOf("_");

            if (n > -1) {
                lan = setLang.substring(0, n);
                ctry = setLang.substring(n + 1);
            } else {
                lan = setLang;
                ctry = "";
            }
            locale = new Locale(lan, ctry);
            System.out.println("locale set to " + locale);

        } else {
            System.out.println("default locale [" + locale.toString()
                               + "] was set.");
        }
        try {
            // On a missing bundle, loadFailed is set so later lookups do not retry loading.
            resources = ResourceBundle.getBundle("arg.money.message", locale);
            System.out.println(getResourceString("WelcomeMessage"));
        } catch (MissingResourceException e) {
            System.err.println("[message.properties] not found");
            loadFailed = true;
        }
    }

    public static String getResourceString(String key) {
        // Loads resources at most once; after a failed load, resources stays null and the lookup
        // below throws.
        if (resources == null && !loadFailed) {
            loadResources();
        }
        try {
            return resources.getString(key);
        } catch (Exception e) {
            System.err.println("no string :" + key);
            return key;
        }
    }

}
