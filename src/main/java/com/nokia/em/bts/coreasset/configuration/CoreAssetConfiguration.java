/*
 * Holds one resource configuration record (numeric codes for mode, state, type and status, plus a
 * name, capacity, limit, an int array and asset settings) and writes it out as a DOM element.
 * isEditable() switches the record between two behaviours. A live record resolves its cells and
 * sectors from the id lists against the container's site. An editable record, made by copy() or
 * the id-only constructor, keeps its own Cell and Sector lists and refuses requests to the base
 * station. startRequest and startNotify hand the record to CreateTask or NotifyTask threads, which
 * report back through the listener and block in waitForHwModel.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Core Asset Resource configuration object. */
public class CoreAssetConfiguration extends ConfigRecord implements ConfigItem
{

	/**
	 * Each of these is assigned once, through decode, in the static initializer at the end of the
	 * class.
	 */
	protected static final String CONFIG_TEXT_1;
	protected static final String CONFIG_TEXT_2;
	protected static final String CONFIG_TEXT_3;
	protected static final String CONFIG_TEXT_4;
	protected static final String CONFIG_TEXT_5;
	protected static final String CONFIG_TEXT_6;
	protected static final String CONFIG_TEXT_7;
	protected static final String CONFIG_TEXT_8;
	protected static final String CONFIG_TEXT_9;
	protected static final String CONFIG_TEXT_10;
	protected static final String CONFIG_TEXT_11;
	protected static final String CONFIG_TEXT_12;
	protected static final String CONFIG_TEXT_13;
	protected static final String CONFIG_TEXT_14;
	protected static final String CONFIG_TEXT_15;
	protected static final String CONFIG_TEXT_16;
	protected static final String CONFIG_TEXT_17;
	protected static final String CONFIG_TEXT_18;
	protected static final String CONFIG_TEXT_19;
	protected static final String CONFIG_TEXT_20;
	protected static final String CONFIG_TEXT_21;

	/**
	 * Created as Vectors by the main constructor. Readers synchronize on the list object itself,
	 * so setCellIds swapping the list also changes which object they lock.
	 */
	private List<Integer> cellIds, sectorIds;
	/**
	 * Integer codes that createNode turns into text through codeToString; -1 is what the
	 * container-only constructor stores.
	 */
	private int type, mode, state2, status;
	private String name;
	private int limit, capacity;
	/**
	 * Starts as an empty array, so createNode writes an empty list element; setValues and
	 * getValues pass the same array reference in and out.
	 */
	private int[] values;
	private AssetSettings asset;
	/**
	 * Package-private so CreateTask and NotifyTask log through owner.logger.
	 */
	Logger logger;
	/**
	 * Only the copy and id-only constructors create these lists; after the two container
	 * constructors they stay null, which releaseChildren checks for.
	 */
	private List<Cell> cells;
	private List<Sector> sectors;
	/**
	 * Read by getSite only while the record is editable; live records take the site from the
	 * container instead.
	 */
	private Site site;
	/**
	 * Kept apart from the id handed to the base record so that changeConfigurationId and the
	 * id-only constructor can change it.
	 */
	private int configurationId;

	public CoreAssetConfiguration(BtsContainer source)
	{
		// Fills every numeric field with -1 and takes the name from strings[35].
		this(source, -1, -1, -1, -1, strings[35], -1, -1);
	}

	public CoreAssetConfiguration(BtsContainer source, int id, int mode,
			int type, int status, String name, int capacity, int limit)
	{
		// The lists for cells and sectors are not created here, only the id lists.
		super(source, id, 5);
		setState2(-1);
		
		this.configurationId = id;
		logger = Logger.getLogger(this.getClass());
		this.mode = mode;
		this.type = type;
		this.status = status;
		this.cellIds = new Vector<Integer>();
		this.sectorIds = new Vector<Integer>();
		this.name = name;
		this.capacity = capacity;
		this.limit = limit;
		this.values = new int[0];
	}

	/** Copy of an existing configuration
	 * @param config existing configuration */
	private CoreAssetConfiguration(ConfigItem config)
	{
		// Passes a null container, so the copy can never reach the base station's site and relies
		// on the site set through setSite.
		this(null, config.getConfigurationId(), config.getMode(), config.getType(), config.getStatus(),
				config.getName(), config.getCapacity(), config.getLimit());

		setAsset(config.getAsset());
		setValues(config.getValues());
		setName(config.getName());
		setState2(config.getState2());
		// Cell and sector references are not copied.
		this.sectors = new ArrayList<Sector>();
		this.cells = new ArrayList<Cell>();
		// From here on the copy accepts local edits, while startRequest, startNotify and copy()
		// throw for it.
		setEditable(true);
	}

	/** Default empty configuration
	 * @param id Core Asset resource ID */
	public CoreAssetConfiguration(int id)
	{
		// The base record is built with id -1; only configurationId receives the given id.
		this((BtsContainer) null);
		this.configurationId = id;
		this.sectors = new ArrayList<Sector>();
		this.cells = new ArrayList<Cell>();
		setEditable(true);
	}

	@Override
	protected final Node createNode(Document doc)
	{
		// Children are appended in a fixed order: id, mode, state2, type, status, name, capacity,
		// limit, then a list element. The four codes go through codeToString, so every unknown
		// code, -1 included, is written as the same default text.
		Element elm = doc.createElement(strings[38]);

		elm.appendChild(super.createValueElement(doc, strings[46],
				getConfigurationId()));
		elm.appendChild(super.createValueElement(doc, strings[45],
				codeToString(mode)));
		elm.appendChild(super.createValueElement(doc, strings[44],
				codeToString(state2)));
		elm.appendChild(super.createValueElement(doc, strings[37],
				codeToString(type)));
		elm.appendChild(super.createValueElement(doc, strings[40],
				codeToString(status)));
		elm.appendChild(super.createValueElement(doc, strings[43], getName()));
		elm.appendChild(super.createValueElement(doc, strings[36],
				getCapacity()));
		elm.appendChild(super.createValueElement(doc, strings[41],
				getLimit()));

		Element listElm = doc.createElement(strings[39]);
		elm.appendChild(listElm);

		// One child per array entry, in array order; for values {3, 7} the list element gets two
		// children with text "3" and "7".
		for(int i = 0; i< values.length; i++)
		{
			Element valueElm = doc.createElement(strings[42]);
			listElm.appendChild(valueElm);
			valueElm.appendChild(doc.createTextNode(Integer.toString(values[i])));
		}
		return elm;
	}

	protected final void setAsset(final AssetSettings s)
	{
		this.asset = s;
	}

	/** Convert code into string
	 * @param code integer code
	 * @return code as string */
	protected final static String codeToString(final int code)
	{
		// Twelve codes have their own text; anything else falls through to strings[8]. For
		// example, 52 yields strings[2] and -1 yields strings[8].
		switch(code)
		{
			case 27:
				return strings[14];

			case 28:
				return strings[4];

			case 46:
				return strings[13];

			case 47:
				return strings[7];

			case 48:
				return strings[11];

			case 52:
				return strings[2];

			case 53:
				return strings[6];

			case 54:
				return strings[9];

			case 55:
				return strings[5];

			case 57:
				return strings[3];

			case 58:
				return strings[10];

			case 62:
				return strings[12];

			default:
				return strings[8];
		}
	}

	protected final void setType(final int type)
	{
		this.type = type;
	}

	protected final void setMode(final int mode)
	{
		this.mode = mode;
	}

	protected final void setState2(final int state2)
	{
		this.state2 = state2;
	}

	protected final void setStatus(final int status)
	{
		this.status = status;
	}

	protected final void setCellIds(List<Integer> listId)
	{
		this.cellIds = listId;
	}

	protected final void setName(final String name)
	{
		this.name = name;
	}

	protected final void setCapacity(final int capacity)
	{
		this.capacity = capacity;
	}

	protected final void setConfigurationId(final int id)
	{
		this.configurationId = id;
	}

	protected final void setLimit(final int limit)
	{
		this.limit = limit;
	}

	protected final void setValues(final int[] values)
	{
		this.values = values;
	}

	/** Polls until the hardware model is ready; an interrupt is logged and
	 * waiting goes on. */
	final void waitForHwModel()
	{
		logger.debug(strings[23]);
		// Returns at the first check if the model is already ready; otherwise it re-checks every
		// 100 ms with no upper bound on the total wait.
		do
		{
			if (source.isHWModelReady())
			{
				break;
			}
			try
			{
				Thread.sleep(100);
			} catch (InterruptedException e)
			{
				logger.debug(strings[24], e);
			}
		} while (true);
		logger.debug(strings[25]);
	}

	@Override
	public final AssetSettings getAsset()
	{
		return asset;
	}

	@Override
	public final int getMode()
	{
		return mode;
	}

	@Override
	public final int getType()
	{
		return type;
	}

	@Override
	public final int getState2()
	{
		return state2;
	}

	@Override
	public final int getStatus()
	{
		return status;
	}

	protected final void addCellId(final int cellId)
	{
		Integer value = Integer.valueOf(cellId);
		// The contains check makes repeated adds harmless: adding 4 twice leaves a single entry.
		if (!cellIds.contains(value))
		{
			cellIds.add(value);
		}
	}

	protected final void addSectorId(final int sectorId)
	{
		Integer value = Integer.valueOf(sectorId);
		if (!sectorIds.contains(value))
		{
			sectorIds.add(value);
		}
	}

	protected final void removeSectorId(final int sectorId)
	{
		if (sectorIds != null)
		{
			synchronized (sectorIds)
			{
				// Parsing the element's text yields the same number as its int value.
				for (int i = 0; i< sectorIds.size(); i++)
				{
					if (Integer.parseInt(sectorIds.get(i).toString()) == sectorId)
					{
						sectorIds.remove(i);
					}
				}
			}
		}
	}

	protected final void removeCellId(final int cellId)
	{
		if (cellIds != null)
		{
			synchronized (cellIds)
			{
				for (int i = 0; i< cellIds.size(); i++)
				{
					if (Integer.parseInt(cellIds.get(i).toString()) == cellId)
					{
						cellIds.remove(i);
					}
				}
			}
		}
	}

	@Override
	public void startRequest(RequestListener listener, int priority)
	{
		// Only a live record may be sent; the task runs on its own thread and the outcome arrives
		// through the listener.
		if (isEditable())
		{
			throw new UnsupportedOperationException(strings[18]);
		}
		new CreateTask(this, listener, priority).start();

	}

	@Override
	public void startNotify(RequestListener listener, int priority)
	{
		if (isEditable())
		{
			throw new UnsupportedOperationException(strings[0]);
		}
		new NotifyTask(this, listener, priority).start();
	}

	@Override
	protected final void apply(Configurable config)
	{
		// Takes over the scalar fields and asset settings only; configurationId, the id lists,
		// values, cells and sectors stay as they were. Any other argument, null included, is just
		// logged.
		if (config instanceof CoreAssetConfiguration && config != null)
		{
			try
			{
				CoreAssetConfiguration conf = (CoreAssetConfiguration) config;
				setType(conf.getType());
				setState2(conf.getState2());
				setStatus(conf.getStatus());
				setMode(conf.getMode());
				setName(conf.getName());
				setCapacity(conf.getCapacity());
				setLimit(conf.getLimit());
				setAsset(conf.getAsset());
				setName(conf.getName());
			} catch (Exception e)
			{
				// Fields set before the failure keep their new values, because nothing is rolled
				// back.
				logger.error(e);
			}
		}
		else
		{
			logger.error(strings[21] + config);
		}
	}

	@Override
	public final List<Integer> getSectorIds()
	{
		ArrayList<Integer> ret;
		// The snapshot is taken under the list lock, so callers can iterate it freely and changes
		// to it do not reach this record.
		synchronized (sectorIds)
		{
			ret = new ArrayList<Integer>(sectorIds);
		}
		return ret;
	}

	@Override
	public final List<Integer> getCellIds()
	{
		ArrayList<Integer> ret;
		synchronized (cellIds)
		{
			ret = new ArrayList<Integer>(cellIds);
		}
		return ret;
	}

	@Override
	public final int getCapacity()
	{
		return capacity;
	}

	@Override
	public final int getLimit()
	{
		return limit;
	}

	@Override
	public final String getName()
	{
		return name;
	}

	@Override
	public final int[] getValues()
	{
		// Returns the stored array itself, so writes through it change what createNode emits.
		return values;
	}

	@Override
	public final Site getSite()
	{
		// On an editable record this is whatever setSite stored, which may still be null.
		if (isEditable())
		{
			return site;
		}
		return source.getSite();
	}

	@Override
	public final void setSite(Site site)
	{
		this.site = site;
	}

	@Override
	public final List<Cell> getSortedCells()
	{
		// An editable record starts from a copy of its own cells, and a live one from an empty
		// list. Both then add every listed id that the site resolves, skip ids the site cannot
		// find, and sort the result by sequence.
		List<Cell> tempCells = isEditable() ? new ArrayList<Cell>(cells) : new ArrayList<Cell>(20);
		synchronized (cellIds)
		{
			for (int i = 0; i < cellIds.size(); i++)
			{
				Cell cell = getSite().getCell(cellIds.get(i).intValue());
				if (cell != null)
				{
					tempCells.add(cell);
				}
			}
		}
		Collections.sort(tempCells, Comparators.bySequence());
		return tempCells;
	}

	@Override
	public ConfigItem copy()
	{
		if (isEditable())
		{
			throw new UnsupportedOperationException(strings[19]);
		}
		// Produces an editable copy with no container; refused on a copy that is already editable.
		return new CoreAssetConfiguration(this);
	}

	@Override
	public void addCell(Cell cell)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[27]);
		}
		// Unlike addCellId there is no duplicate check, so the same cell can be added twice.
		cells.add(cell);
		notifyStatus(cell.getState(), 10);
	}

	@Override
	public void removeCell(Cell cell)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[47]);
		}
		// A null cell, for example from removeCellById with an unknown id, is ignored and sends no
		// change notification.
		if (cell != null)
		{
			cells.remove(cell);
			notifyChanged();
		}
	}

	@Override
	public void removeCellById(final int cellId)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[34]);
		}

		removeCell(getCellById(cellId));
	}

	@Override
	public Cell getCellById(final int cellId)
	{
		if (isEditable())
		{
			// The editable lookup compares each local cell's getState() with the requested id.
			return find(cells, c -> c.getState() == cellId);
		}
		// The id must be in cellIds before the site is asked; otherwise the result is null even if
		// the site has that cell.
		synchronized (cellIds)
		{
			for (int i = 0; i < cellIds.size(); i++)
			{
				if (cellIds.get(i).intValue() == cellId)
				{
					return source.getSite().getCell(cellId);
				}
			}
		}
		return null;
	}

	@Override
	public Cell getCellByName(final String name)
	{
		if (isEditable())
		{
			return find(cells, c -> c.getName().equals(name));
		}
		Site site = source.getSite();
		synchronized (cellIds)
		{
			// Ids the site cannot resolve are skipped; the first cell whose name equals the
			// argument is fetched again from the site and returned.
			for (int i = 0; i < cellIds.size(); i++)
			{
				Cell tmpCell = site.getCell(cellIds.get(i).intValue());
				if (tmpCell != null && tmpCell.getName().equals(name))
				{
					return source.getSite().getCell(cellIds.get(i).intValue());
				}
			}
		}
		return null;
	}

	@Override
	public List<Cell> getCells()
	{
		if (isEditable())
		{
			// Returns the internal list itself, so edits made through it bypass notifyChanged.
			return cells;
		}
		List<Cell> cells = new ArrayList<Cell>();
		Site site = source.getSite();
		synchronized (cellIds)
		{
			// Builds a fresh list in cellIds order; ids missing from the site are logged at debug
			// level and left out.
			for (int i = 0; i < cellIds.size(); i++)
			{
				final int cellId = cellIds.get(i).intValue();
				Cell tmppCell = site.getCell(cellId);
				if (tmppCell != null)
				{
					cells.add(tmppCell);
				}
				else
				{
					logger.debug(strings[31] + cellId +
								strings[29] + getConfigurationId() +
								strings[30]);
				}
			}
		}
		return cells;
	}

	@Override
	public void addSector(Sector sector)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[28]);
		}
		sectors.add(sector);
		notifyStatus(sector.getState(), 14);
	}

	@Override
	public void removeSector(Sector sector)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[22]);
		}
		if (sector != null)
		{
			sectors.remove(sector);
			notifyChanged();
		}
	}

	@Override
	public void removeSectorById(final int sectorId)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[26]);
		}

		removeSector(getSectorById(sectorId));
	}

	@Override
	public Sector getSectorById(final int sectorId)
	{
		if (isEditable())
		{
			// Mirrors getCellById: local sectors are matched on getState(), and listed ids are
			// resolved through the site.
			return find(sectors, s -> s.getState() == sectorId);
		}
		synchronized (sectorIds)
		{
			for (int i = 0; i < sectorIds.size(); i++)
			{
				if (sectorIds.get(i).intValue() == sectorId)
				{
					return source.getSite().getSector(sectorId);
				}
			}
		}
		return null;
	}

	@Override
	public List<Sector> getSectors()
	{
		if (isEditable())
		{
			// As with getCells, the editable case exposes the internal list, while the live case
			// builds a new one and logs unresolved ids.
			return sectors;
		}
		List<Sector> sectors = new ArrayList<Sector>();
		Site site = source.getSite();
		synchronized (sectorIds)
		{
			for (int i = 0; i < sectorIds.size(); i++)
			{
				final int sectorId = sectorIds.get(i).intValue();
				Sector tmppSector = site.getSector(sectorId);
				if (tmppSector != null)
				{
					sectors.add(tmppSector);
				}
				else
				{
					logger.debug(strings[17] + sectorId +
								strings[16] + getConfigurationId() +
								strings[15]);
				}
			}
		}
		return sectors;
	}

	@Override
	public void updateCapacity(int capacity)
	{
		// Capacity may change only on an editable copy, and every change is announced through
		// notifyChanged.
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[20]);
		}
		setCapacity(capacity);
		notifyChanged();
	}

	@Override
	public void releaseChildren()
	{
		// Detaches this record from every local cell and sector before clearing the lists and the
		// site. Records that never had local lists skip the whole block.
		if (cells != null)
		{
			for (int i = 0; i < cells.size(); i++)
			{
				cells.get(i).removeConfiguration(this);
			}
			cells.clear();

			for (int i = 0; i < sectors.size(); i++)
			{
				sectors.get(i).removeSector(this);
			}
			sectors.clear();
			site = null;
		}
	}

	@Override
	public void changeConfigurationId(int id)
	{
		if (!isEditable())
		{
			throw new UnsupportedOperationException(strings[1]);
		}
		setConfigurationId(id);
		notifyChanged();
	}

	@Override
	public int getConfigurationId()
	{
		return configurationId;
	}

	@Override
	public String toString()
	{
		// Joins the configuration id and the capacity between fixed text pieces.
		return strings[33] + configurationId + strings[32] + capacity + "";
	}

	@Override
	public Object getValue()
	{
		// Because this goes through copy(), it throws when called on an editable record.
		return copy();
	}

	/**
	 * Text table that the rest of the class reads by index; its 48 entries are filled once, below.
	 */
	private static final String[] strings;
	static
	{
		CONFIG_TEXT_12 = decode("");
		CONFIG_TEXT_1 = decode("");
		CONFIG_TEXT_20 = decode("");
		CONFIG_TEXT_7 = decode("");
		CONFIG_TEXT_14 = decode("");
		CONFIG_TEXT_6 = decode("");
		CONFIG_TEXT_5 = decode("");
		CONFIG_TEXT_10 = decode("");
		CONFIG_TEXT_21 = decode("");
		CONFIG_TEXT_18 = decode("");
		CONFIG_TEXT_8 = decode("");
		CONFIG_TEXT_4 = decode("");
		CONFIG_TEXT_13 = decode("");
		CONFIG_TEXT_11 = decode("");
		CONFIG_TEXT_15 = decode("");
		CONFIG_TEXT_9 = decode("");
		CONFIG_TEXT_17 = decode("");
		CONFIG_TEXT_2 = decode("");
		CONFIG_TEXT_16 = decode("");
		CONFIG_TEXT_3 = decode("");
		CONFIG_TEXT_19 = decode("");

		final String[] values = new String[48];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		values[4] = decode("");
		values[5] = decode("");
		values[6] = decode("");
		values[7] = decode("");
		values[8] = decode("");
		values[9] = decode("");
		values[10] = decode("");
		values[11] = decode("");
		values[12] = decode("");
		values[13] = decode("");
		values[14] = decode("");
		values[15] = decode("");
		values[16] = decode("");
		values[17] = decode("");
		values[18] = decode("");
		values[19] = decode("");
		values[20] = decode("");
		values[21] = decode("");
		values[22] = decode("");
		values[23] = decode("");
		values[24] = decode("");
		values[25] = decode("");
		values[26] = decode("");
		values[27] = decode("");
		values[28] = decode("");
		values[29] = decode("");
		values[30] = decode("");
		values[31] = decode("");
		values[32] = decode("");
		values[33] = decode("");
		values[34] = decode("");
		values[35] = decode("");
		values[36] = decode("");
		values[37] = decode("");
		values[38] = decode("");
		values[39] = decode("");
		values[40] = decode("");
		values[41] = decode("");
		values[42] = decode("");
		values[43] = decode("");
		values[44] = decode("");
		values[45] = decode("");
		values[46] = decode("");
		values[47] = decode("");
		strings = values;
	}

	/** Decodes a string constant stored in masked form. */
	private static String decode(final String encoded)
	{
		// Each character is XORed with a key that cycles every five positions through 56, 73, 46,
		// 42, 15; position 7 uses 7 % 5 = 2, so key 46. Applying XOR twice restores the input, so
		// the same routine also produces the stored form. The result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 56;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

}
