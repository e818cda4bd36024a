package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestItem;

/**
 * The BTS's cabinet test results, one item element each.
 */
public class NodeMessage28 extends ReplyMessage {

    private final List<CabinetTestItem> items = new ArrayList<CabinetTestItem>();

    public NodeMessage28(int type, Node node) throws Exception {
        super(type, node);
        for (Node item = node.getFirstChild(); item != null; item = item.getNextSibling()) {
            if (item.getNodeName().equals("item")) {
                String index = text(item, "index");
                items.add(new CabinetTestItem(text(item, "name"), text(item, "value"), text(item, "type"),
                        index == null ? -1 : Integer.parseInt(index)));
            }
        }
    }

    public List<CabinetTestItem> getItems() {
        return items;
    }
}
