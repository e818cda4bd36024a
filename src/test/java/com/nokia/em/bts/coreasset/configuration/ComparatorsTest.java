/*
 * Checks the two orderings in Comparators. bySequence puts the CoreAssetConfiguration first, then
 * CellConfiguration records by ascending id, then the CoreAssetConfig, and it throws
 * ClassCastException when one side is an unrelated type. byValue orders items by ascending
 * configuration id.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** C5: records ordered by kind and id, items by configuration id. */
public class ComparatorsTest
{
    @Test
    public void recordsSortByKindThenId()
    {
        CoreAssetConfiguration item=new CoreAssetConfiguration(1);
        CellConfiguration cell3=new CellConfiguration(3, "c"), cell1=new CellConfiguration(1, "a");
        CoreAssetConfig sector=new CoreAssetConfig("s", 1);
        // The input is shuffled, so the expected order item, cell1, cell3, sector can only come
        // from the comparator: first by kind, then cell id 1 before 3.
        List<Object> records=new ArrayList<Object>(Arrays.asList(sector, cell3, item, cell1));
        Collections.sort(records, Comparators.bySequence());
        assertEquals(Arrays.asList(item, cell1, cell3, sector), records);
    }

    @Test
    public void itemsSortByConfigurationId()
    {
        CoreAssetConfiguration a=new CoreAssetConfiguration(30), b=new CoreAssetConfiguration(10), c=new CoreAssetConfiguration(20);
        List<Object> items=new ArrayList<Object>(Arrays.asList(a, b, c));
        // Ids 30, 10 and 20 sort to 10, 20, 30, so the expected list is b, c, a.
        Collections.sort(items, Comparators.byValue());
        assertEquals(Arrays.asList(b, c, a), items);
    }

    @Test(expected=ClassCastException.class)
    public void otherObjectsAreRefused()
    {
        // A String as the second argument is refused with ClassCastException instead of being
        // placed somewhere in the order.
        Comparators.bySequence().compare(new CellConfiguration(1, "a"), "b");
    }
}
