/*
 * Static string helpers that map null to empty text and escape values for SQL literals, LIKE
 * patterns, XML and JSON, plus the tenant ID normalization that the database layer uses to set a
 * connection's schema.
 */
package common.utils;

/**
 * 公共工具：字符串处理与企业ID。
 */
public class Utils {
    /** 默认企业（所有者） */
    public static final String DEFAULT_TENANT = "DBA";

    /** 企业ID截断：取企业ID或数据库URL最后一段（去掉参数），空为 DBA */
    public static String getTenantID(String tenantID) {
        String id = nullToSpace(tenantID).trim();
        // Keeps only the text after the last '/' or ':'; with neither present the index is -1 + 1
        // = 0 and the whole ID is kept, so "T01" stays "T01" and "host/T01?a=b" becomes "T01?a=b".
        id = id.substring(Math.max(id.lastIndexOf('/'), id.lastIndexOf(':')) + 1);
        // Drops everything from the first ';' or '?', so "T01?a=b" becomes "T01".
        id = id.replaceAll("[;?].*", "").trim();
        return id.equals("") ? DEFAULT_TENANT : id;
    }

    public static String nullToSpace(String str) {
        return str == null ? "" : str;
    }

    public static String nullToDefault(String str, String def) {
        // Only null or blank input takes the default; any other input is returned untrimmed.
        return str == null || str.trim().equals("") ? def : str;
    }

    /** 去掉不可见的控制字符 */
    public static String specialReal(String str) {
        // Tab, line feed and carriage return (0x09, 0x0A, 0x0D) are outside these ranges and are
        // kept.
        return nullToSpace(str).replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
    }

    /** 单引号转义，用于拼入 SQL 字符串 */
    public static String pasteStr(String str) {
        // Doubling quotes keeps the value inside one SQL string literal: "O'Neil" becomes
        // "O''Neil".
        return nullToSpace(str).replace("'", "''");
    }

    /** 模糊查询（like '%...%'）的值：单引号加倍，通配符 [ % _ 按字面 */
    public static String replaceFuzzy(String str) {
        // '[' must be escaped first, or the brackets added for '%' and '_' would be escaped again;
        // "5%_a" becomes "5[%][_]a".
        return pasteStr(str).replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
    }

    /** XML 特殊字符转义 */
    public static String specialCharForXml(String str) {
        // '&' is replaced first so the ampersands of the entities added afterwards are not escaped
        // a second time.
        return nullToSpace(str).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** XML 特殊字符替换，用于元素内容与属性值 */
    public static String replaceCharForXml(String str) {
        return specialCharForXml(str);
    }

    /** 双引号转义（拼入 JSON 字符串用 specialCharForJson） */
    public static String specialChar(String str) {
        return nullToSpace(str).replace("\"", "\\\"");
    }

    /** JSON 字符串转义：反斜杠、双引号与控制字符，用于拼入 JSON 字符串 */
    public static String specialCharForJson(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : nullToSpace(str).toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    /** 日期时间取前 10 位（yyyy-MM-dd），空为 1900-01-01 */
    public static String emptyStrReturn10LengthTimestamp(String str) {
        str = nullToSpace(str).trim();
        // A 19-character timestamp keeps its first 10 characters; shorter non-empty text is
        // returned whole.
        return str.equals("") ? "1900-01-01" : str.substring(0, Math.min(10, str.length()));
    }
}
