/*
 * Hands the whole message element to CabinetTestScenario.parseItems, so cabinet test results
 * follow the same parsing rules as the scenario's own test list. getItems returns that parsed list
 * as it is.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestItem;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;

/**
 * The BTS's cabinet test results, read as the cabinet test scenario reads its test list.
 */
public class CabinetTestItemsMessage extends ReplyMessage {

    private final List<CabinetTestItem> items;

    public CabinetTestItemsMessage(int type, Node node) throws Exception {
        super(type, node);
        // The cast needs an Element; any other kind of node throws ClassCastException before
        // parsing starts.
        items = CabinetTestScenario.parseItems((Element) node);
    }

    public List<CabinetTestItem> getItems() {
        return items;
    }
}
