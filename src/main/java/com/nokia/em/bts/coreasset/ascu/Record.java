/*
 * Holds the fields of one record exchanged with the server and converts them to a Hashtable for
 * sending. The public constructor and getters serve callers, while the protected setters let code
 * in this package fill a record field by field. toMap stores width and height as whole tenths.
 * equals and hashCode compare only the seven string fields, so records that differ only in size,
 * weight or children are equal.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 *         Value object of a record exchanged with the server. Used for getting
 *         and setting its values.
 * 
 */
public class Record implements NamedItem {
  /**
   * Leaves every string empty and every size zero, as set by the field initializers.
   */
  public Record() {
  }

  public Record(String name, String code, String group, float width,
      float height, String url) {
    this.name = name;
    this.code = code;
    this.group = group;
    this.width = width;
    this.height = height;
    this.url = url;
  }

  /**
   * Builds a fresh table on each call, with keys taken from the string table. Hashtable rejects
   * null values, so a null name, code, group or url set through a setter makes put throw
   * NullPointerException.
   */
  protected Hashtable toMap() {
    Hashtable map = new Hashtable();
    map.put(STRINGS[3], name);
    map.put(STRINGS[2], code);
    map.put(STRINGS[5], group);
    // Size is scaled to tenths, truncated toward zero and autoboxed: width 2.57 becomes 25, and
    // -0.35 becomes -3.
    map.put(STRINGS[4], (int) (width * 10));
    map.put(STRINGS[1], (int) (height * 10));
    map.put(STRINGS[0], url);
    return map;
  }

  @Override
  public Vector getChildren() {
    // Returns the live Vector, not a copy, so callers who change it change this record.
    return children;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public String getGroup() {
    return group;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getNote() {
    return note;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public float getHeight() {
    return height;
  }

  @Override
  public float getWidth() {
    return width;
  }

  @Override
  public float getWeight() {
    return weight;
  }

  /**
   * Listeners are only stored here and nothing in this class calls them. Duplicates are allowed,
   * and remove drops only the first matching entry.
   */
  @Override
  public void addListener(ResourceListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(ResourceListener listener) {
    listeners.remove(listener);
  }

  /**
   * Compares name, description, code, title, url, group and note with null-aware equality. Sizes,
   * weight, children and listeners are ignored.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Record))
      return false;
    final Record other = (Record) obj;
    if (name == null ? other.name != null : !name.equals(other.name))
      return false;
    if (description == null ? other.description != null : !description.equals(other.description))
      return false;
    if (code == null ? other.code != null : !code.equals(other.code))
      return false;
    if (title == null ? other.title != null : !title.equals(other.title))
      return false;
    if (url == null ? other.url != null : !url.equals(other.url))
      return false;
    if (group == null ? other.group != null : !group.equals(other.group))
      return false;
    if (note == null ? other.note != null : !note.equals(other.note))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same seven fields as equals with multiplier 29, so equal records hash equally;
    // int overflow simply wraps.
    int hash = (name != null ? name.hashCode() : 0);
    hash = hash * 29 + (code != null ? code.hashCode() : 0);
    hash = hash * 29 + (description != null ? description.hashCode() : 0);
    hash = hash * 29 + (group != null ? group.hashCode() : 0);
    hash = hash * 29 + (title != null ? title.hashCode() : 0);
    hash = hash * 29 + (note != null ? note.hashCode() : 0);
    hash = hash * 29 + (url != null ? url.hashCode() : 0);
    return hash;
  }

  protected void setName(String name) {
    this.name = name;
  }

  protected void setDescription(String description) {
    this.description = description;
  }

  protected void setCode(String code) {
    this.code = code;
  }

  protected void setGroup(String group) {
    this.group = group;
  }

  protected void setTitle(String title) {
    this.title = title;
  }

  protected void setUrl(String url) {
    this.url = url;
  }

  protected void setWeight(float weight) {
    this.weight = weight;
  }
  
  /**
   * Takes an int, which widens into the float field, so fractional sizes can only be set through
   * the constructor.
   */
  protected void setWidth(int width) {
    this.width = width;
  }

  protected void setHeight(int height) {
    this.height = height;
  }

  /**
   * Stores the given Vector itself, so later changes to it show through getChildren.
   */
  protected void setChildren(Vector children) {
    this.children = children;
  }

  private String name = "";
  private String code = "";
  private String description = "";
  private String group = "";
  private float width = 0.0f;
  private float height = 0.0f;
  private float weight = 0.0f;
  private Vector children = new Vector();
  private String title = "";
  private String note = "";
  private String url = "";
  private Vector listeners = new Vector();
  private static final String[] STRINGS;

  static {
    // Each entry is decoded once at class load; toMap picks keys from this table by index.
    String[] encoded = { "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
      STRINGS[n] = decode(encoded[n]);
  }

  /** Reverses the XOR applied to the string table. */
  private static String decode(String text) {
    // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
    // repeats every five characters. An empty input returns an empty interned string.
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 10;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 70;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
