/*
 * Appends one tracking row per call, stamped with the current time, as a single insert with bound
 * parameters.
 */
package salecontract;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * 订单跟踪记录（tbt_ordertrack）。
 */
public class OrderTrack {
    /** 给合同 contractnum 记一条跟踪：用户、事项、内容、当时 */
    public void addbill(String contractnum, String usr_id, String action, String content) throws SQLException {
        DBManipulation1.update("", "insert into tbt_ordertrack (c_contractnum, c_usrid, c_action, c_content, c_trackdate) values (?, ?, ?, ?, ?)",
                contractnum, usr_id, action, content, new Timestamp(System.currentTimeMillis()));
    }
}
