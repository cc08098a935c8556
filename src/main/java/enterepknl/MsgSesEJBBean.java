/*
 * Stores a user message in ta_msg for a tenant, one row per call.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * 用户消息（ta_msg）。
 */
public class MsgSesEJBBean {
    /** 给用户 receiver 发一条消息 */
    public void msgSnd(String tenantID, String level, String sndtype, String sender, String receiver, String content,
                       String url, String billnum, String modnum, String title) throws SQLException {
        // The send time comes from the application's clock at the moment of the call; the values
        // follow the column list in order.
        DBManipulation1.update(tenantID, "insert into ta_msg (c_sndtim, c_level, c_sndtype, c_sender, c_receiver, c_content,"
                + " c_url, c_billnum, c_modnum, c_title) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Timestamp(System.currentTimeMillis()), level, sndtype, sender, receiver, content, url, billnum, modnum, title);
    }
}
