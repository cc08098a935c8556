/*
 * Writes one line per call to standard error, made of a timestamp, the level, tenant and user in
 * brackets, then class.method and the message.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志：一行一条，写到标准错误输出。
 */
public class Logger {
    public void writeLog(String level, String tenantID, String usr_id, String className,
                         String method, String message) {
        // A new SimpleDateFormat is made on each call because that formatter is not thread-safe.
        System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " "
                + level + " [" + tenantID + "/" + usr_id + "] " + className + "." + method + ": " + message);
    }
}
