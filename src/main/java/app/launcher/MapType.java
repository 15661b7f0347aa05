package app.launcher;

/** Map apps the launcher can open: the default map, AMap and Baidu, in that order. */
public enum MapType {
    DEFAULT, AMAP, BAIDU
}
