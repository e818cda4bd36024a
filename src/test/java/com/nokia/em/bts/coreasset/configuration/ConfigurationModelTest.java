/*
 * Tests the configuration model in two forms. Editable records, built from ids alone, keep their
 * own cells, sectors and items and report each addition to their listeners. Live records, built on
 * the container, read their links from the site and refuse every change with
 * UnsupportedOperationException. The tests also check that copy, duplicate and copyConfiguration
 * give editable records that carry the live values, and that toXmlString returns an empty string
 * for an item and a cell.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** C1 and C2: building, editing, reading and writing the configuration model. */
public class ConfigurationModelTest
{
    private final ConfigTestSupport model=new ConfigTestSupport();

    /**
     * Passes only if the change throws UnsupportedOperationException. A normal return fails
     * through fail, and the AssertionError it throws is not caught; any other exception also
     * propagates and fails the test.
     */
    private static void assertRefused(Runnable edit)
    {
        try
        {
            edit.run();
            fail("the change was accepted");
        }
        catch (UnsupportedOperationException expected)
        {
        }
    }

    @Test
    public void editableItemKeepsCellsAndSectors()
    {
        CoreAssetConfiguration item=new CoreAssetConfiguration(9);
        // The constructor id and the state are both 9, so the later lookups by 9 hold whichever of
        // the two they read.
        item.setState(9);
        ConfigTestSupport.Events events=new ConfigTestSupport.Events();
        // The listener is attached before the additions, so each addCell and addSector call
        // reaches onStatus.
        item.addListener(events);
        CellConfiguration first=new CellConfiguration(2, "A");
        CellConfiguration second=new CellConfiguration(1, "B");
        CoreAssetConfig sector=new CoreAssetConfig("s", 1);
        // Sector state 4 is the value that getSectorById(4) and removeSectorById(4) match, and the
        // value reported as "added 4/14".
        sector.setState(4);
        item.addCell(first);
        item.addCell(second);
        item.addSector(sector);
        // The reverse links are made separately: the cell lists the item, and the sector can then
        // find it with findSector(9).
        first.addConfiguration(item);
        sector.addSector(item);

        // Each addition reports the child's id and a kind: cells 2 and 1 with kind 10, the sector
        // 4 with kind 14. The reverse links made afterwards report nothing to this listener.
        assertEquals(Arrays.asList("added 2/10", "added 1/10", "added 4/14"), events.seen);
        assertSame(first, item.getCellById(2));
        assertSame(second, item.getCellByName("B"));
        assertSame(sector, item.getSectorById(4));
        // getSortedCells orders by id, so cell 1 ("B") comes before cell 2 ("A") although it was
        // added second.
        assertEquals(Arrays.asList(second, first), item.getSortedCells());
        assertSame(item, sector.findSector(9));
        assertEquals(Collections.singletonList(item), sector.listSectors());

        item.removeCellById(1);
        item.removeSectorById(4);
        assertEquals(Collections.singletonList(first), item.getCells());
        assertTrue(item.getSectors().isEmpty());

        item.addSector(sector);
        // releaseChildren clears links on both sides: the cell no longer lists the item, the
        // sector's list empties, and the item holds no cells.
        item.releaseChildren();
        assertTrue(first.getConfigurations().isEmpty());
        assertTrue(sector.listSectors().isEmpty());
        assertTrue(item.getCells().isEmpty());
    }

    @Test
    public void editableAssetAndSector()
    {
        AssetConfiguration asset=new AssetConfiguration(3, "asset");
        // The name has spaces around it and a capital letter, yet findChildByName("north") finds
        // it.
        CellConfiguration cell=new CellConfiguration(5, " North ");
        CoreAssetConfiguration item=new CoreAssetConfiguration(11);
        item.setState(11);
        asset.addChild(cell);
        asset.addItem(item);
        assertSame(cell, asset.findChildById(5));
        assertSame(cell, asset.findChildByName("north"));
        assertSame(item, asset.findItemById(11));
        asset.removeChildById(5);
        asset.removeItemById(11);
        assertTrue(asset.getChildren().isEmpty() && asset.getItems().isEmpty());
        // Removing the child and the item also empties the primary and secondary id lists.
        assertTrue(asset.getPrimaryIds().isEmpty() && asset.getSecondaryIds().isEmpty());

        CoreAssetConfig sector=new CoreAssetConfig("s", 2);
        sector.addSector(item);
        // Called with the item's id 11; the sector's list ends up empty.
        sector.removeSectorAt(11);
        assertTrue(sector.listSectors().isEmpty());
    }

    @Test
    public void liveRecordsReadTheSiteAndRefuseChanges()
    {
        CellConfiguration cell=new CellConfiguration(model.container, 8, 1, "cell", 0, 0);
        CoreAssetConfig sector=new CoreAssetConfig(model.container, 4, 8, 1, "s", 27, 28, 62);
        // The initializer stores only ids 8 and 4; the item finds the matching records through the
        // site, which is why the cell and sector are added to the site afterwards.
        CoreAssetConfiguration item=new CoreAssetConfiguration(model.container, 7, 1, 2, 3, "item", 10, 20)
        {
            {
                addCellId(8);
                addSectorId(4);
            }
        };
        model.site.addCell(cell);
        model.site.addSector(sector);
        model.site.addItem(item);

        // A live item reports its first number, 7, as its state, and isEditable is false.
        assertEquals(7, item.getState());
        assertFalse(item.isEditable());
        assertEquals(Collections.singletonList(cell), item.getCells());
        assertSame(cell, item.getCellByName("cell"));
        assertSame(sector, item.getSectorById(4));
        assertSame(item, sector.findSector(7));
        assertEquals(Collections.singletonList(item), sector.listSectors());
        // The sector's owner is the cell whose id 8 matches the sector's second constructor value.
        assertSame(cell, sector.getOwner());

        // Every kind of change is refused on live records, including reset on the sector and
        // removing the item through the cell.
        assertRefused(() -> item.addCell(cell));
        assertRefused(() -> item.setState(1));
        assertRefused(() -> item.setSetting("k", "v"));
        assertRefused(() -> sector.addSector(item));
        assertRefused(() -> sector.reset());
        assertRefused(() -> cell.removeConfiguration(item));
    }

    @Test
    public void copiesAreEditableAndKeepTheirValues()
    {
        CoreAssetConfiguration item=new CoreAssetConfiguration(model.container, 7, 1, 2, 3, "item", 10, 20);
        // A copy of the live item is editable and keeps its state, configuration id, name and
        // capacity; its values start as an empty array.
        ConfigItem copy=item.copy();
        assertTrue(copy.isEditable());
        assertEquals(7, copy.getState());
        assertEquals(7, copy.getConfigurationId());
        assertEquals("item", copy.getName());
        assertEquals(10, copy.getCapacity());
        assertArrayEquals(new int[0], copy.getValues());
        // Changing the copy's capacity to 12 leaves the original at 10.
        copy.updateCapacity(12);
        copy.changeConfigurationId(70);
        assertEquals(12, copy.getCapacity());
        assertEquals(10, item.getCapacity());
        // A copy cannot itself be copied.
        assertRefused(() -> copy.copy());

        // duplicate keeps all six numbers in constructor order: 4, 8, 1, 27, 28 and 62 read back
        // as state, main id, sub id, channel, frequency and rank.
        Sector sector=new CoreAssetConfig(model.container, 4, 8, 1, "s", 27, 28, 62).duplicate();
        assertTrue(sector.isEditable());
        assertEquals(Arrays.asList(4, 8, 1, 27, 28, 62), Arrays.asList(sector.getState(), sector.getMainId(),
                sector.getSubId(), sector.getChannel(), sector.getFrequency(), sector.getRank()));

        // copyConfiguration keeps identifier 3 and starts with empty id lists.
        AssetSettings asset=new AssetConfiguration(3).copyConfiguration();
        assertTrue(asset.isEditable());
        assertEquals(3, asset.getIdentifier());
        assertTrue(asset.getPrimaryIds().isEmpty() && asset.getSecondaryIds().isEmpty());
    }

    @Test
    public void xmlWithItsHiddenElementNamesEndsInTheLoggedFailure()
    {
        // Both an editable item and an editable cell return an empty string from toXmlString.
        assertEquals("", new CoreAssetConfiguration(5).toXmlString());
        assertEquals("", new CellConfiguration(5, "cell").toXmlString());
    }
}
