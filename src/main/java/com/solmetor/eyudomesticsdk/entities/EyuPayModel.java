/*
 * The game's order for the next payment. The game gives it with setOrder before SolmeTorApi.Pay;
 * getPayModel copies it into the model that a request reads.
 */
package com.solmetor.eyudomesticsdk.entities;

public class EyuPayModel {
    private static EyuPayModel order = new EyuPayModel();

    public String cpOrderId = "";
    public String roleId = "";
    public String itemId = "";
    public String serverId = "";
    public String remark = "";

    public static void setOrder(String cpOrderId, String roleId, String itemId, String serverId, String remark) {
        EyuPayModel model = new EyuPayModel();
        model.cpOrderId = cpOrderId;
        model.roleId = roleId;
        model.itemId = itemId;
        model.serverId = serverId;
        model.remark = remark;
        order = model;
    }

    public void getPayModel() {
        cpOrderId = order.cpOrderId;
        roleId = order.roleId;
        itemId = order.itemId;
        serverId = order.serverId;
        remark = order.remark;
    }
}
