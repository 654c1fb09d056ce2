/*
 * Maps an area code to a flag: the eight codes in the first case group give true, and every other
 * code, listed or not, gives false.
 */
package epd.floating.util;

public class AreaUtil {

    public static boolean isEfunPlatForm(String area){
        // Switching on a null String throws NullPointerException.
        switch (area){
            case "en":
            case "eth":
            case "evn":
            case "eru":
            case "eeu":
            case "eid":
            case "ede":
            case "sa":
                return true;
            case "sea":
            case "th":
            case "vn":
            case "ru":
            case "eu":
            case "id":
            case "de":
            case "sqa":
                return false;
            default:return false;
        }
    }
}
