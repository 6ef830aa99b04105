package unnamed;

/** The pickup apps of the pickup widget, in WidgetPrefs' default order; key is the saved-order id and "dest" value. */
public enum PickupItem {
    CAINIAO("cainiao", "com.cainiao.wireless", "菜鸟", "查快递取件码", "菜", "#FF6A00"),
    TAOBAO("taobao", "com.taobao.taobao", "淘宝", "看订单物流", "淘", "#FF5000"),
    PINDUODUO("pinduoduo", "com.xunmeng.pinduoduo", "拼多多", "看拼单物流", "拼", "#E02E24"),
    JD("jd", "com.jingdong.app.mall", "京东", "看京东快递", "京", "#1F7AE0"),
    XHS("xhs", "com.xingin.xhs", "小红书", "看小红书订单", "红", "#FF2442");

    public final String key;
    public final String packageName;
    public final String label;
    public final String description;
    public final String mono;
    public final String color;

    PickupItem(String key, String packageName, String label, String description, String mono, String color) {
        this.key = key;
        this.packageName = packageName;
        this.label = label;
        this.description = description;
        this.mono = mono;
        this.color = color;
    }
}
