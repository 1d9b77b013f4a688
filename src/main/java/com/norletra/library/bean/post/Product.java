/*
 * Describes each product app by numeric id, name and Android package name, and maps a package name
 * to product-specific settings. The three parse methods scan the constants in declaration order
 * and return the first match or null. getCategoryIds, userProfileItems and commentBelongs branch
 * on exact package names and throw RuntimeException for any package they do not handle.
 */
package com.norletra.library.bean.post;

import com.norletra.library.R;
import com.norletra.library.bean.ItemBean;
import com.norletra.library.bean.ItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Product {
    MIMI_HEALTH(1, "mimihealth", "com.norletra.mimihealth"),
    I_HEALTH(2, "ihealth", "com.norletra.ihealth"),
    FLEA_MARKET(3, "FleaMarket", "com.norletra.fleamarket"),
    ESSAY_READING(4, "EssayReading", "com.norletra.reading.essay"),
    CODE_CAFE(5, "EssayReading", "com.norletra.codecafe");
    private final int id;
    /**
     * Not final: setName and setPackageName change the shared constant for the whole process, and
     * with it what every lookup below matches.
     */
    private String name;
    private String packageName;

    Product(int id, String name, String packageName) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public static Product parseById(int id) {
        for (Product p : Product.values()) {
            if (p.id == id) return p;
        }
        return null;
    }

    /**
     * Case-insensitive and first match wins, so when two constants share a name the earlier one in
     * declaration order is returned.
     */
    public static Product parseByName(String name) {
        for (Product p : Product.values()) {
            if (p.name.equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /**
     * Case-insensitive, unlike the exact equals used by the methods after it; a null argument just
     * yields null.
     */
    public static Product parseByPackageName(String packageName) {
        for (Product p : Product.values()) {
            if (p.packageName.equalsIgnoreCase(packageName)) return p;
        }
        return null;
    }

    /**
     * Returns Category codes, e.g. 5 is ESSAY and 51 WEIBO; the list from Arrays.asList is
     * fixed-size. FLEA_MARKET has no branch, so it throws like any unknown name, and a null
     * packageName throws NullPointerException.
     */
    public static List<Integer> getCategoryIds(String packageName) {
        if (packageName.equals(MIMI_HEALTH.packageName)) {
            return Arrays.asList(0, 3, 4, 51);
        } else if (packageName.equals(I_HEALTH.packageName)) {
            return Arrays.asList(0, 3, 4, 51);
        } else if (packageName.equals(ESSAY_READING.packageName)) {
            return Arrays.asList(5, 51);
        } else if (packageName.equals(CODE_CAFE.packageName)) {
            return Arrays.asList(5, 51);
        }

        throw new RuntimeException("Not supported");
    }

    /**
     * Builds a new mutable list on every call; the hint texts are fixed strings, not counts read
     * from any data.
     */
    public static List<ItemBean> userProfileItems(String packageName) {
        List<ItemBean> data = new ArrayList<>();

        if (packageName.equals(MIMI_HEALTH.packageName) || packageName.equals(I_HEALTH.packageName)) {
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_accessibility_grey600_24dp, "我的体质", "暂不支持"));
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_schedule_grey600_24dp, "寿命计算", "测测我的寿命有多长!"));
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_favorite_grey600_24dp, "我的收藏", "我收藏的文章"));
        } else if (packageName.equals(ESSAY_READING.packageName) || packageName.equals(CODE_CAFE.packageName)) {
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_favorite_grey600_24dp, "我的收藏", "我收藏的文章"));
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_system_update_tv_grey600_24dp, "离线缓存", "没有网络也可以阅读"));
        } else if (packageName.equals(FLEA_MARKET.packageName)) {
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_schedule_grey600_24dp, "正在出售", "3件"));
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_alarm_on_grey600_24dp, "我卖出的", "5件"));
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_add_shopping_cart_grey600_24dp, "我买到的", "1件"));
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_favorite_outline_grey600_24dp, "我关注的", "1件"));
        } else {
            throw new RuntimeException("Not supported");
        }

        return data;
    }

    /**
     * Health and reading products all map to "posts" and FLEA_MARKET to "fleamarket"; any other
     * package throws.
     */
    public static String commentBelongs(String packageName) {
        if (packageName.equals(MIMI_HEALTH.packageName)) {
            return "posts";
        } else if (packageName.equals(I_HEALTH.packageName)) {
            return "posts";
        } else if (packageName.equals(ESSAY_READING.packageName)) {
            return "posts";
        } else if (packageName.equals(CODE_CAFE.packageName)) {
            return "posts";
        } else if (packageName.equals(FLEA_MARKET.packageName)) {
            return "fleamarket";
        } else {
            throw new RuntimeException("Not supported");
        }
    }
}
