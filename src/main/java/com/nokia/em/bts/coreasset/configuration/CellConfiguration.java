/*
 * Cell record built on AbstractConfigurationItem with kind 10. Its label doubles as the cell name.
 * It keeps the ConfigItems it serves, and only an editable cell lets that list change. apply
 * copies leaf values from another record, and createNode writes the cell as one XML element with
 * four value children.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Cell configuration record: a leaf record of kind 10, named by its label, that
 * knows the configuration items it serves.
 */
public class CellConfiguration extends AbstractConfigurationItem implements Cell
{
    /**
     * Holds the items linked with addConfiguration. Callers only ever get copies of this list.
     */
    private final List<ConfigItem> configurations=new ArrayList<ConfigItem>();

    /** A live cell of the BTS model. */
    public CellConfiguration(BtsContainer parent, int id, int sequence, String name, int offset, int weight)
    {
        super(parent, id, 10, sequence, name, offset, weight);
    }

    /** A new, editable cell. */
    public CellConfiguration(int id, String name)
    {
        // No parent, with -1 for sequence, offset and weight: for example, new
        // CellConfiguration(5, "A") has sequence -1 and is editable.
        this(null, id, -1, name, -1, -1);
        setEditable(true);
    }

    @Override
    public String getName()
    {
        return getLabel();
    }

    public void addConfiguration(ConfigItem item)
    {
        // Live cells (the first constructor without setEditable) reject any change with
        // UnsupportedOperationException.
        if(!isEditable())
        {
            throw new UnsupportedOperationException("a live cell is read only");
        }
        configurations.add(item);
    }

    @Override
    public void removeConfiguration(ConfigItem item)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("a live cell is read only");
        }
        configurations.remove(item);
    }

    public List<ConfigItem> getConfigurations()
    {
        return new ArrayList<ConfigItem>(configurations);
    }

    @Override
    protected final void apply(Configurable source)
    {
        // Only ConfigurationLeaf sources are applied; any other Configurable is silently ignored.
        // The id, kind and configuration list are left as they are.
        if(source instanceof ConfigurationLeaf)
        {
            ConfigurationLeaf leaf=(ConfigurationLeaf)source;
            setLabel(leaf.getLabel());
            setSequence(leaf.getSequence());
            setOffset(leaf.getOffset());
            setWeight(leaf.getWeight());
        }
    }

    @Override
    protected final Node createNode(Document doc)
    {
        // The element is named keyOne, with children in a fixed order: label under keyTwo,
        // sequence, offset and weight under keyThree to keyFive.
        Element elem=doc.createElement(keyOne);
        elem.appendChild(createValueElement(doc, keyTwo, getLabel()));
        elem.appendChild(createValueElement(doc, keyThree, Integer.valueOf(getSequence())));
        elem.appendChild(createValueElement(doc, keyFour, Integer.valueOf(getOffset())));
        elem.appendChild(createValueElement(doc, keyFive, Integer.valueOf(getWeight())));
        return elem;
    }
}
