/*
 * Serialises beans with Gson into files and reads them back through JsonUtils, so both sides use
 * the same field names. Every failure, from a missing file to an IO error or text that is not
 * valid JSON, ends as an empty list, so callers never get null.
 */
package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.taltaro.rentcard.bean.Entity.TradeArea;
import com.taltaro.rentcard.bean.Entity.ZKCardList;
import com.taltaro.rentcard.bean.PopularParseBean;
import com.taltaro.rentcard.bean.TradeAreaParseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Server answers kept as JSON files in the app's files folder, shown before the next answer comes.
 * A missing or unreadable file gives an empty list.
 */
public class FileCache {
    private static final String TRADE_AREAS = "trade_areas.json";
    private static final String POPULAR_PROJECTS = "popular_projects.json";

    public static List<TradeArea> loadTradeAreas(Context context) {
        TradeAreaParseBean bean = JsonUtils.fromJson(read(context, TRADE_AREAS), TradeAreaParseBean.class);
        // Either a new empty list or the bean's own list.
        return bean == null || bean.datas == null ? new ArrayList<TradeArea>() : bean.datas;
    }

    public static void saveTradeAreas(Context context, TradeAreaParseBean bean) {
        write(context, TRADE_AREAS, new Gson().toJson(bean));
    }

    public static List<ZKCardList> loadPopularProjects(Context context) {
        PopularParseBean bean = JsonUtils.fromJson(read(context, POPULAR_PROJECTS), PopularParseBean.class);
        return bean == null || bean.datas == null ? new ArrayList<ZKCardList>() : bean.datas;
    }

    private static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read into one array of its length; the loop stops early at end of
            // file, and only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Null here becomes null from JsonUtils and then an empty list in the loader.
            return null;
        }
    }

    private static void write(Context context, String name, String text) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            // Overwrites the whole file; an IO error is only printed, and a half-written file
            // reads back as invalid JSON, which gives an empty list.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
