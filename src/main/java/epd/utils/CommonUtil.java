/*
 * Gathers static helpers: choosing resources by an area prefix, reading a flag from dynamically
 * fetched JSON, formatting dates and hex, checking Wi-Fi and e-mail input, and shrinking images to
 * pixel and byte limits. The time helpers share three long values in the "platform.db" store,
 * FIRST_TIME, TOTAL_TIME and END_TIME, and expect timeStartStatictics first, then stop and
 * continue calls in turn; getLastOnlineTime reads the accumulated milliseconds as minutes.
 * getCompressedBitmap builds on getSmallBitmap, which builds on calculateInSampleSize, so
 * downscaling happens at decode time before any JPEG quality reduction.
 */
package epd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;

import epd.config.PlatformContext;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * 根据地区选择资源文件(efun还是qfun)
     *
     * @param drawableName 资源文件名称(不含前缀)
     */
    public static int getEfunOrQfunDrawableId(Context mContext, String drawableName) {
        // Only the eight codes that isEfunPlatForm maps to true select the "efun_" prefix; every
        // other area, including an empty one, gets "epd_", so drawableName "logo" with area "th"
        // looks up "epd_logo".
        if (isEfunPlatForm(PlatformContext.getInstance().getArea()))
            return EfunResourceUtil.findDrawableIdByName(mContext, "efun_" + drawableName);
        else
            return EfunResourceUtil.findDrawableIdByName(mContext, "epd_" + drawableName);
    }

    /**
     * 区分平台
     *
     * @return true为efun,false为qfun
     */
    public static boolean isEfunPlatForm(String area) {
        boolean isEfun;
        if (!TextUtils.isEmpty(area)) {
            // The switch is case-sensitive, so "EN" falls to default; the explicit false cases
            // give the same result as default, and an empty or null area is false as well.
            switch (area) {
                case "en":
                case "sa":
                case "ede":
                case "eeu":
                case "eid":
                case "eru":
                case "eth":
                case "evn":
                    isEfun = true;
                    break;
                case "de":
                case "eu":
                case "id":
                case "ru":
                case "th":
                case "vn":
                case "sea":
                case "sqa":
                    isEfun = false;
                    break;
                default:
                    isEfun = false;
            }
        } else {
            isEfun = false;
        }
        return isEfun;
    }

    public static boolean checkMemberGiftStatue(Context mContext) {

        String cdnStr = EfunDynamicUrl.getDynamicPlatformVersionContent(mContext);

        PlatformLogUtil.logI("checkMemberGiftStatue'cdnStr = " + cdnStr);

        // True comes only from an "isSupportSerial" value of exactly lower-case "y"; an empty
        // content string, a missing key (optString gives "") or a JSONException all leave false.
        boolean isGift = false;
        try {
            if (!EfunStringUtil.isEmpty(cdnStr)) {
                JSONObject jsonObject = new JSONObject(cdnStr);
                String isSupportSerial = jsonObject.optString("isSupportSerial");
                if (!EfunStringUtil.isEmpty(isSupportSerial) && isSupportSerial.equals("y")) {
                    isGift = true;
                }
            } else {
                PlatformLogUtil.logI("cdn得到的json为空");
            }
        } catch (JSONException e) {
            PlatformLogUtil.logI("cdn得到的json解析异常");
        }

        return isGift;

    }

    /**
     * 在strings.xml文件中定义和value值同名称但是带某种前缀
     * 可以根据value和前缀得到此String
     *
     * @param mContext 上下文
     * @param value    资源名称
     * @param pre      前缀
     * @return 资源字符串
     */
    public static String findStringByPrefix(Context mContext, String pre, String value) {
        // The prefix comes first in the signature and is joined with an underscore, so pre "tip"
        // and value "ok" look up the string named "tip_ok".
        return EfunResourceUtil.findStringByName(mContext, pre + "_" + value);
    }

    /**
     * 得到上次统计的时长
     *
     * @param mContext 上下文
     * @return 上次统计的时长，没有为0
     */
    public static long getLastOnlineTime(Context mContext) {
        long totalOnlineTime = 0;
        long totalTime = EfunDatabase.getSimpleLong(mContext, "platform.db", "TOTAL_TIME");
        if (totalTime > 0) {
            // TOTAL_TIME is held in milliseconds and integer division truncates to whole minutes,
            // e.g. 150000 ms gives 2; a zero or negative total gives 0.
            totalOnlineTime = totalTime / (1000 * 60);//单位为分钟
        }
        return totalOnlineTime;
    }

    /**
     * 时长开始统计
     */
    public static void timeStartStatictics(Context mContext) {
        long curTime = System.currentTimeMillis();
        // Starting leaves END_TIME alone; because FIRST_TIME is now later than any earlier
        // END_TIME, a following continue sees the count as running and keeps this start.
        EfunDatabase.saveSimpleInfo(mContext, "platform.db", "FIRST_TIME", curTime);
        EfunDatabase.saveSimpleInfo(mContext, "platform.db", "TOTAL_TIME", 0L);
    }

    /**
     * 时长固定统计,或者断线暂停下,可以从暂停处继续
     */
    public static void timeContinueStatistics(Context mContext) {

        long curTime = System.currentTimeMillis();

        // The total is read only for logging; this method never changes it.
        long totalTime = EfunDatabase.getSimpleLong(mContext, "platform.db", "TOTAL_TIME");
        PlatformLogUtil.logI("暂停时，重新开始记录时的当前已有的统计时间-totalTime:" + totalTime);

        long firstTime = EfunDatabase.getSimpleLong(mContext, "platform.db", "FIRST_TIME");
        long endTime = EfunDatabase.getSimpleLong(mContext, "platform.db", "END_TIME");
        //上次统计已停止，则从当前时间重新开始记录
        if (firstTime <= endTime) {
            // A stop sets FIRST_TIME and END_TIME to the same instant, so equality here means
            // stopped; while FIRST_TIME is later the count is running and is left as is. Trace:
            // stopped at 4000 with both at 4000, a continue at 9000 moves FIRST_TIME to 9000.
            EfunDatabase.saveSimpleInfo(mContext, "platform.db", "FIRST_TIME", curTime);
            PlatformLogUtil.logI("暂停时，重新开始记录的时间:" + timeStamp2data(curTime) + "  " + curTime);
        }
    }

    /**
     * 时长固定统计停止
     */
    public static void timeStopStatistics(Context mContext) {

        long curTime = System.currentTimeMillis();

        long totalTime = EfunDatabase.getSimpleLong(mContext, "platform.db", "TOTAL_TIME");
        PlatformLogUtil.logI("暂停时，停止记录时间之前的-totalTime:" + totalTime);

        //获得记录的第一次的开始时间
        long firstTime = EfunDatabase.getSimpleLong(mContext, "platform.db", "FIRST_TIME");
        // A stop leaves both times equal; while they stay so, no continue has come since, and a
        // second stop adds nothing.
        if (firstTime != 0 && firstTime == EfunDatabase.getSimpleLong(mContext, "platform.db", "END_TIME")) {
            return;
        }
        // The code treats 0 as no start on record; taking the current time then makes this stop
        // add nothing.
        if (firstTime == 0)//没有记录则从当前时间算起
        {
            firstTime = curTime;
        }
        PlatformLogUtil.logI("暂停时，获得此前保存的开始统计时间-firstTime:" + timeStamp2data(firstTime) + "  " + firstTime);
        // Trace: start at 1000 and stop at 4000 adds 3000; continue at 9000 and stop at 10000 adds
        // 1000, giving 4000 ms, because the restarted FIRST_TIME skips the idle span from 4000 to
        // 9000.
        totalTime = totalTime + (curTime - firstTime);
        EfunDatabase.saveSimpleInfo(mContext, "platform.db", "TOTAL_TIME", totalTime);
        //记录当前时间,供继续统计时判断
        EfunDatabase.saveSimpleInfo(mContext, "platform.db", "FIRST_TIME", curTime);
        // Writing the same instant to both keys marks the count as stopped, which the early return
        // above and timeContinueStatistics both test for.
        EfunDatabase.saveSimpleInfo(mContext, "platform.db", "END_TIME", curTime);
        PlatformLogUtil.logI("暂停时，停止记录时间之前的-totalTime:" + totalTime);
    }

    /**
     * 判断是否有可用的WiFi
     *
     * @param mContext 上下文
     * @return true有，false没有
     */
    public static boolean isWifiActive(Context mContext) {
        // The service is looked up through the application context; a null service or a null
        // network list yields false.
        Context context = mContext.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // A network counts only when its type name is exactly "WIFI" and it is
                    // connected, not merely available; the first match returns true.
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是邮箱格式
     */
    public static boolean isEmail(String emailString) {
        if (!TextUtils.isEmpty(emailString)) {
            String pattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
            boolean matches = emailString.matches(pattern);
            return matches;
        }else {
            return false;
        }
    }

    /**
     * 获取当前应用的版本号
     */
    public static String getAppVersionName(Context context) {
        // Stays empty when the package lookup throws NameNotFoundException, so callers get ""
        // instead of an exception.
        String version_name = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version_name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_name;
    }

    /**
     * 把毫秒转换成日期
     */
    public static String formatDate(String time) {
        // The argument must hold decimal epoch milliseconds, or Long.valueOf throws
        // NumberFormatException; the date uses the default time zone, so one input can give
        // different days on different devices.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        long lcc = Long.valueOf(time);
        String timess = sdr.format(new Date(lcc));
        return timess;
    }

    /**
     * 把毫秒时间戳转换成日期时间
     */
    public static String timeStamp2data(long timeStamp) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // the default time zone applies.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdr.format(new Date(timeStamp));  // 时间戳转换成时间
        return time;
    }

    /**
     * bytes转换成16进制string
     */
    public static String byte2hex(byte[] bytes) {
        // 一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[bytes.length * 2];
        int a = 0;
        int index = 0;
        for (byte b : bytes) { // 使用除与取余进行转换
            // Adding 256 turns a negative Java byte into its unsigned value: -1 becomes 255 and
            // prints "ff", while 26 gives 26/16 = 1 and 26%16 = 10, so "1a".
            if (b < 0) {
                a = 256 + b;
            } else {
                a = b;
            }

            buf[index++] = HEX_CHAR[a / 16];
            buf[index++] = HEX_CHAR[a % 16];
        }

        return new String(buf);
    }

    /**
     * Lower-case hex digits indexed by nibble value; as a static field it is set when the class
     * loads, before byte2hex can run.
     */
    private static char HEX_CHAR[] = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    /**
     * bitmap转换bytes数组
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // JPEG has no alpha channel, so transparent pixels lose their transparency; quality 100
        // keeps the most detail at the largest size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩到质量为100
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * language_country转换国家语言编码 转化 language-country
     */
    public static String LanguageMarkUpTransform(String oldLanguageMarkUp) {
        // Only the two special codes are matched ignoring case; anything else just has underscores
        // turned into hyphens, e.g. "pt_BR" becomes "pt-BR", and a null argument reaches replace
        // and throws NullPointerException.
        if ("en_ID".equalsIgnoreCase(oldLanguageMarkUp))
            return "id-ID";
       else if("zh_CH".equalsIgnoreCase(oldLanguageMarkUp))
            return "zh-CN";
        else
            return oldLanguageMarkUp.replace("_", "-");
    }

    /**
     * 根据type和前缀得到对应的string
     */
    public static String getPrefixStringByName(Context mContext, String typeId, String pre) {
        // The same lookup as findStringByPrefix with the arguments in another order: typeId "2"
        // and pre "pay" look up "pay_2".
        return EfunResourceUtil.findStringByName(mContext, pre + "_" + typeId);
    }

    /**
     * 将图片改为指定分辨率的图片，并且压缩到指定大小
     */
    public static ByteArrayOutputStream getCompressedBitmap(String fileImage, int threshold, int maxByteLength) {

        Bitmap bmp = getSmallBitmap(fileImage, threshold);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // If the file cannot be decoded, bmp is null and the empty stream is returned.
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Each pass clears the stream and re-encodes at 10 lower quality: 100, 90 and so on
            // down to 0; if quality 0 is still too large, one last encode at 1 is kept whatever
            // its size.
            while (baos.toByteArray().length > maxByteLength) {
                baos.reset();
                quality -= 10;
                if (quality < 0) {
                    quality = 1;
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    break;
                }
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
        }
        return baos;
    }

    /**
     * 获取压缩图片
     */
    public static Bitmap getSmallBitmap(String file, int threshold) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and returns no bitmap, so the sample
        // size is chosen before pixels are allocated; the second decode returns the downscaled
        // bitmap or null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options.inSampleSize = calculateInSampleSize(options, threshold);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * 获取缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxLength) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The longer side sets the scale and the ratio rounds to nearest: 3000×2000 with maxLength
        // 1000 gives 3, while a 1400 side gives round(1.4) = 1, so the result can still exceed
        // maxLength.
        int logLength = Math.max(height, width);

        if (logLength > maxLength) {
            inSampleSize = Math.round((float) logLength / (float) maxLength);
        }

        return inSampleSize;
    }

    /**
     * Callback shape with a message on success and a bare call on failure.
     */
    public interface UploadImageCallback {
        void success(String msg);

        void fail();
    }
}
