/*
 * Prefixes a message with a Chinese label for error type 2 or 3, or a generic label for any other
 * type. A null message is printed as empty.
 */
package salmng;

/**
 * 异常处理：按异常类别给出提示信息。
 */
public class ExceptionHandle {
    /** type：2 数据不存在，3 数据库操作失败 */
    public static String exceptionHandle(int type, String message) {
        String kind;
        switch (type) {
            case 2 : kind = "数据不存在"; break;
            case 3 : kind = "数据库操作失败"; break;
            default : kind = "系统错误"; break;
        }
        return kind + ": " + (message == null ? "" : message);
    }
}
