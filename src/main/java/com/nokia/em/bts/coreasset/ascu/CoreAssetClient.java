/*
 * Acts as a client for a remote XML-RPC service. It turns node, item and alarm objects into
 * Hashtables and Vectors, sends them through the shared XmlRpcClient, and reports each outcome to
 * the registered ClientListeners. It keeps a local cache of Record objects in items: loadItems
 * rebuilds the cache from server rows, and later reads, writes and refreshes patch individual
 * entries in it. subscribe starts a local WebServer with this object as its handler, so the remote
 * side can call raiseAlarm back, which turns the call into an Alarm for every listener. setClient
 * must supply the XmlRpcClient before any remote call. All remote method names, table keys and log
 * texts come from STRINGS by index.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmDescription;

public class CoreAssetClient implements CoreAssetApi {
	
	/**
	 * getStateCode returns FAILED_CODE when the reply is not an integer, and UNAVAILABLE_CODE when
	 * the call itself does not complete.
	 */
	public static final int FAILED_CODE = -1;
	public static final int UNAVAILABLE_CODE = -2;
	
	/**
	 * These are the float sentinels that readFloatParameter and writeFloatParameter return, and
	 * store on cached records, in place of a real reading.
	 */
	public static final float FAILED_VALUE = -1.0F;
	public static final float UNAVAILABLE_VALUE = -2.0F;

	
	/**
	 * STRINGS is filled by the static initializer when the class loads, before any instance
	 * exists, so indexing it here is already valid.
	 */
	String serviceName = STRINGS[19];
	/**
	 * Host and port are kept as text. The port is parsed only inside getLocalAddress, so a bad
	 * port string surfaces there rather than when it is set.
	 */
	String host = "";
	String port = "";
	/**
	 * Holds the cached Record objects, which are also cast to NamedItem. loadItems clears and
	 * refills this Vector in place; setItems swaps in another Vector; updateItems,
	 * readFloatParameter, writeFloatParameter and readValues change individual records.
	 */
	private Vector items = new Vector();
	/**
	 * This same Vector object is handed to Poller, XmlRpcCallback and ListenerCallback, and each
	 * notifier loop here walks it by index in registration order.
	 */
	Vector listeners = new Vector();
	/**
	 * Created on the first subscribe call only. Later calls reuse it even when they pass a
	 * different port.
	 */
	private WebServer webServer = null;
	/**
	 * This class assigns the client only in setClient. While it is null, remote calls throw
	 * NullPointerException, which most methods catch and log.
	 */
	XmlRpcClient client = null;
	private Poller poller = null;
	/**
	 * Blocks setHostWhenStopped and setPortWhenStopped while true. stop clears it only after the
	 * worker shuts down without error.
	 */
	boolean running = false;
	/**
	 * startWorker builds this once; later calls only change its interval.
	 */
	KeepAliveThread worker = null;
	String url = "";
	static final int DEFAULT_TIMEOUT = 15000;

	Logger log = Logger.getLogger(getClass());

	/**
	 * Every remote method name, table key and log prefix is looked up here by position, so entries
	 * must keep their order.
	 */
	static final String[] STRINGS;

	static {
		// encoded string table, decoded once when the class is loaded
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		String[] decoded = new String[encoded.length];
		// Each character is XORed with one of five masks chosen by its index modulo 5, so the
		// masks repeat along the string; for example, index 7 takes the case 2 mask.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 73;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 20;
						break;
					default:
						mask = 21;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning makes equal decoded strings share a single instance.
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Passing empty host and port leaves both fields at their empty defaults. The url becomes the
	 * empty string because it is not null.
	 */
	public CoreAssetClient() {
		this("", "", "");
  }
	
	/**
	 * Fills in the url with STRINGS[103] when the caller gives only host and port.
	 */
	public CoreAssetClient(String host, String port) {
    this(host, port, STRINGS[103]);
  }
	
	/**
	 * An empty host or port keeps the field default. Any other value is stored, including null,
	 * since the empty string never equals null. The url is replaced unless it is null.
	 */
	public CoreAssetClient(String host, String port, String url) {
    if (!("").equals(host))
      this.host = host;
    try {
      if (!("").equals(port))
        this.port = port;
    } catch (NumberFormatException n) {
      throw n;
    }
    try{
      if (url != null)
        this.url = url;
    }catch(NumberFormatException n){
      throw n;
    }
  }
	
	public String getHost(){
		return host;
  }

  public void setHost(String host){
  	this.host = host;
  }

  public String getServiceName(){
  	return serviceName;
  }

  /**
   * The change is ignored while running is true; the caller gets no sign that it was skipped.
   */
  public void setHostWhenStopped( String host ){
    try {
      if (!running)
        this.host = host;
    } catch (NumberFormatException n) {
      throw n;
    }
  }

  public String getPort(){
  	return port;
  }

  /**
   * Has the same running guard as setHostWhenStopped; the new port is parsed only at the next
   * getLocalAddress call.
   */
  public void setPortWhenStopped( String port ){
    try {
      if (!running)
        this.port = port;
    } catch (NumberFormatException n) {
      throw n;
    }
  }

  void setClient( XmlRpcClient client ){
  	this.client = client;
  }
  
  protected boolean isRunning(){
    return running;
  }
	
  /**
   * Each listener's onStarted runs on the calling thread, one after another.
   */
  protected void notifyStarted(){
		for (int i=0;i<listeners.size();i++) {
			((ClientListener)listeners.elementAt(i)).onStarted();
		}
  }
  
  protected void notifyStopped(){
    for (int i=0;i<listeners.size();i++) {
      ((ClientListener)listeners.elementAt(i)).onStopped();
		}
	}
  
  /**
   * Posts a node and its records. It first asks isAccepted and fetchStatus; because &&
   * short-circuits, fetchStatus runs only if isAccepted returned true. Only when both pass is the
   * upload treated as done without sending. Otherwise it sends node and items together in one
   * call, and success means the reply text equals STRINGS[67], matched case-sensitively. The cache
   * is loaded from items both inside isAccepted and again before sending.
   */
  private void pushRecords( Hashtable node, Vector items ){
    log.info(STRINGS[75] + node);
    log.info(STRINGS[63] + items);
    boolean ok = false;
    // each way out of the call reports its own failure text
    String errorMessage = STRINGS[64];
    try{
      log.info(STRINGS[68]);
      if(isAccepted(items) && fetchStatus(node)){
        ok = true;
      } else {
        log.warn(STRINGS[72]);
        Vector params = new Vector();
        params.addElement(node);
        params.addElement(items);
        loadItems(items);
        log.info(STRINGS[65] + params);
        Object result = client.execute(STRINGS[76], params);
        log.info(STRINGS[74] + result);
        if (STRINGS[67].equals(result.toString()))
          ok = true;
        else
          ok = false;
      }
      // Reaching this line means no exception occurred, yet a reply that did not match still
      // leaves ok false. That case reports STRINGS[71], not the initial STRINGS[64].
      errorMessage = STRINGS[71];
    } catch (XmlRpcException e) {
      ok = false;
      log.error(STRINGS[70] + Integer.toString(e.code) +
        STRINGS[69], e);
      errorMessage = STRINGS[73];
    } catch (Exception e) {
      ok = false;
      log.error(e);
      errorMessage = STRINGS[66];
    } finally {
      if (ok) {
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
            onDataPosted();
        }
      } else {
        if (!ok) {
          for (int i = 0; i < listeners.size(); i++) {
            ((ClientListener)listeners.elementAt(i)).
              onDataPostFailed(-1, errorMessage);
          }
        }
      }
    }
    
  }

  /**
   * As a side effect, the cache is rebuilt from items before the remote check. The result is true
   * only when the reply text matches STRINGS[146] ignoring case. Any exception, including a null
   * reply, leaves it false.
   */
  private boolean isAccepted( Vector items ){
    log.info(STRINGS[149]);
    Vector params = new Vector();
    params.addElement(items);
    loadItems(items);
    boolean ok = false;
    try {
      log.info(STRINGS[151] + params);
      Object result =
        client.execute(STRINGS[148], params);
      log.info(STRINGS[145] + result);
      if (STRINGS[146].equalsIgnoreCase(result.toString())) {
        ok = true;
      } else {
        ok = false;
        log.error(STRINGS[147]);
      }
    } catch (XmlRpcException e) {
      ok = false;
      log.error(STRINGS[150] +
                                    Integer.toString(e.code) + STRINGS[152],
                                    e);
    } catch (Exception e) {
      log.error(e);
    }
    return ok;
  }

  /**
   * A Hashtable reply is judged by isOk, meaning it must not contain the failure key. Any other
   * reply must match STRINGS[13] ignoring case. A failed call returns false without telling
   * listeners.
   */
  private boolean fetchStatus( Hashtable node ){
    log.info(STRINGS[15]);
    Vector params = new Vector(10);
    params.addElement(node);
    boolean ok = false;
    try {
      log.info(STRINGS[18] + params);
      Object result =
        client.execute(STRINGS[17], params);
      log.info(STRINGS[11] + result);
      if (result instanceof Hashtable) {
        ok = isOk((Hashtable)result);
      } else {
        if (STRINGS[13].equalsIgnoreCase(result.toString())) {
          ok = true;
        } else {
          ok = false;
          log.error(STRINGS[12]);
        }
      }
    } catch (XmlRpcException e) {
      log.error(STRINGS[16] +
                                    Integer.toString(e.code) + STRINGS[14], e);
    } catch (Exception e) {
      log.error(e);
    }
    return ok;
  }
  
	/**
	 * Writes the local address into the caller's node table under STRINGS[6] before sending.
	 * executeAsync returns at once, and ListenerCallback handles the eventual reply. Only failures
	 * raised right here, such as address lookup or the async dispatch throwing, reach listeners as
	 * onAlarmSendFailed(-1, text).
	 */
	private void submitAsync( Hashtable node, Hashtable settings, Vector items ){
		Vector params = new Vector(10);
		try {
			String address = getLocalAddress();
			node.put(STRINGS[6], address);
			params.addElement(node);
			params.addElement(settings);
			params.addElement(items);
			client.executeAsync(STRINGS[5], params,
					new ListenerCallback(listeners));
		} catch (Exception e) {
			log.error(e);
			for (int i = 0; i < listeners.size(); i++) {
				((ClientListener)listeners.elementAt(i)).onAlarmSendFailed(-1,
						e.toString());
			}
		}
	}


  /**
   * Opens a TCP connection to host:port to learn which local interface reaches the server, then
   * reports that interface's address. If the connect or the port parse fails, it falls back to
   * InetAddress.getLocalHost, and an UnknownHostException from that propagates to submitAsync.
   */
  private String getLocalAddress() throws UnknownHostException{
    InetAddress address;
    try {
      Socket socket = new Socket(host,
                                 Integer.parseInt(port));
      address = socket.getLocalAddress();
      socket.close();
    } catch (Exception e) {
      log.error(e);
      address = InetAddress.getLocalHost();
    }
    return address.getHostAddress();
  }

  /**
   * A status table counts as good when it lacks the STRINGS[131] key. fetchSettings adds that key
   * on failure, which is how refreshAll detects a failed fetch.
   */
  private boolean isOk( Hashtable status ){
    return !status.containsKey(STRINGS[131]);
	}
  
	/**
	 * For each incoming row, every cached Record whose group matches the row's group, ignoring
	 * case, takes the row's title. If two rows share a group, the later one wins: rows (A, X) then
	 * (A, Y) leave group A titled Y. An exception, such as a record with a null group, stops the
	 * remaining rows and is only logged.
	 */
	private void updateItems( Vector values ){
    try {

      for (Enumeration e = values.elements();
           e.hasMoreElements(); ) {
        Hashtable l = (Hashtable)e.nextElement();
        String group = (String)l.get(STRINGS[53]);
        String title = (String)l.get(STRINGS[54]);
        for (int i = 0; i < items.size(); i++) {
          Record r = (Record)items.get(i);
          try {
            if (r.getGroup().equalsIgnoreCase(group)) {
              r.setTitle(title);
            }
          } catch (Exception x) {
            throw x;
          }
        }
      }
    } catch (Exception e) {
      log.error(e);
    }
  }
  
	private void loadItems( Vector values ){
    // The cache is cleared before converting, so if a row fails partway, the cache keeps only the
    // rows converted before it.
    items.clear();
    try {
      for (int i = 0; i < values.size(); i++) {
        items.addElement(toRecord((Hashtable)values.elementAt(i)));
      }
    } catch (Exception e) {
      log.error(e);
    }
  }

  /** The record of one row the server sends; width and precision come as tenths. */
  static Record toRecord( Hashtable row ){
    // The width and precision integers are tenths: 125 becomes 12.5f. If either key is missing,
    // unboxing the null Integer throws NullPointerException, which loadItems catches. The title is
    // set after construction because the constructor's second argument is passed as empty.
    String name = (String)row.get(STRINGS[130]);
    String title = (String)row.get(STRINGS[129]);
    String group = (String)row.get(STRINGS[127]);
    Integer lWidth = (Integer)row.get(STRINGS[126]);
    Integer lPrecision = (Integer)row.get(STRINGS[128]);
    String tooltip = (String)row.get(STRINGS[125]);

    Record record = new Record(name, "", group, lWidth / 10f, lPrecision / 10f, tooltip);
    record.setTitle(title);
    return record;
  }
  
	@Override
	public void sendConfig( NodeInfo node, ItemList items ){
    String errorMessage = "";
    // If either argument is null, no remote call is made; every listener gets onDataPostFailed
    // with STRINGS[89].
    if ( (node != null) && (items != null) ) {
      Hashtable lNode = new Hashtable();
      Vector rs = new Vector();
      try {
        lNode.put(STRINGS[98],
                  node.getId());
        lNode.put(STRINGS[91],
                  node.getAddress());
        lNode.put(STRINGS[97], node.getAlias());
        lNode.put(STRINGS[86],
                  node.getManufacturer());
        lNode.put(STRINGS[96], node.getModel());
        lNode.put(STRINGS[90],
                  node.getSerialNumber());
        for (int i = 0; i < items.size(); i++) {
          Record item = items.get(i);
          Hashtable datum = new Hashtable();          
          datum.put(STRINGS[88],
                    item.getName());
          datum.put(STRINGS[87],
                    item.getGroup());
          datum.put(STRINGS[93],
                    item.getTitle());
          datum.put(STRINGS[92],
                    (int)(item.getWidth()*10));
          datum.put(STRINGS[95],
                    (int)(item.getHeight()*10));
          datum.put(STRINGS[94],
                    item.getUrl());
                                
          rs.addElement(datum);
        }
        pushRecords(lNode, rs);
      } catch (Exception e) {
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
              onDataPostFailed(-1, e.toString());
        }
      }
    } else {
      errorMessage = STRINGS[89];
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
            onDataPostFailed(-1, errorMessage);
      }
    }
  }
  
	@Override
	public Vector searchByName( String query ){
    Vector params = new Vector();
    params.addElement(query);
    Vector response = new Vector();
    try{
      response =
          (Vector)client.execute(STRINGS[182], params);
    } catch (XmlRpcException e) {
      log.error(STRINGS[180] +
                                  Integer.toString(e.code) +
                                  STRINGS[181],
                                  e);
    } catch (Exception e) {
      log.error(e);
    }
    return response;
  }
  
	@Override
	public Vector listAll(){
    Vector noParams = new Vector();
    noParams.addElement("");
    Vector allNames = new Vector();
    try{
      allNames = (Vector)client.execute(STRINGS[31], noParams);
    } catch (XmlRpcException e) {
      log.error(STRINGS[29] +
                                  Integer.toString(e.code) +
                                  STRINGS[30],
                                  e);
    } catch (Exception e) {
      log.error(e);
    }
    return allNames;
  }

  @Override
  public String subscribe( int port,
                                   ClientListener listener){
    if (!listeners.contains(listener))
      listeners.addElement(listener);
    Hashtable node = new Hashtable();
    node.put(STRINGS[175], port);
    Vector params = new Vector();
    params.addElement(node);
    String response = "";
    try {
      if (webServer == null) {
        webServer = new WebServer(port);
        webServer.addHandler(STRINGS[171], this);
        webServer.start();
      }
      response =
          client.execute(STRINGS[174],
                         params).toString();
    } catch (XmlRpcException e) {
      log.error(STRINGS[172] +
                                    Integer.toString(e.code) +
                                    STRINGS[173], e);
      response += e.toString();
    } catch (Exception e) {
      log.error(e);
      response += e.toString();
    }
    return response;
  }

	@Override
	public String getVersion(){
    String version = "";
    try{
      version =
          client.execute(STRINGS[78],
                         new Vector()).toString();
    } catch (XmlRpcException e) {
      log.error(STRINGS[79] +
                                  Integer.toString(e.code) +
                                  STRINGS[77],
                                  e);
    } catch (Exception e) {
      log.error(e);
    }
    return version;
  }
	  
  @Override
  public void sendAlarmBatch( AlarmHeader header, AlarmList alarms ){
    String errorMessage = "";
    if ( (header != null) && (alarms != null) ) {
      Hashtable head = new Hashtable();
      Hashtable records = new Hashtable();
      Vector alarmList = new Vector();
      try {
        records.put(STRINGS[45], alarms.getSize());
        records.put(STRINGS[51], alarms.getList());
        head.put(STRINGS[47], header.getSource());
        head.put(STRINGS[52], header.getDescriptor());
        head.put(STRINGS[43], header.getPriority());
        head.put(STRINGS[49], header.getCode());
        
        for (int i = 0; i < alarms.getSize(); i++) {
          AlarmRecord alarm = alarms.get(i);
          Hashtable item = new Hashtable();
          item.put(STRINGS[50], alarm.getId());
          item.put(STRINGS[46], alarm.getMessage());
          item.put(STRINGS[41], alarm.getDescription());
          item.put(STRINGS[40], alarm.getState());
          item.put(STRINGS[44], alarm.getTime());
          item.put(STRINGS[48], alarm.getSeverity());
          
          alarmList.addElement(item);
        }
        
        submitAsync(head, records, alarmList);
      } catch (Exception e) {
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
            onAlarmSendFailed(-1, e.toString());
        }
      }
    } else {
      errorMessage = STRINGS[42];
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onAlarmSendFailed(-1, errorMessage);
      }
    }
  }
  
	@Override
	public Vector fetchAlarms(){
    Vector request = new Vector();
    Vector records = new Vector();
    try{
      records =
          (Vector)client.execute(STRINGS[116], request);
    } catch (XmlRpcException e) {
      log.error(STRINGS[118] +
                                  Integer.toString(e.code) +
                                  STRINGS[117],
                                  e);
    } catch (Exception e) {
      log.error(e);
    }
    log.debug(STRINGS[119] + records);
    return records;
  }
  
  @Override
  public void startWatching( String itemName ){
    Vector params = new  Vector();
    params.addElement(itemName);
    try {      
      client.executeAsync(STRINGS[140],
                              params,
                              new XmlRpcCallback(itemName, listeners,
          client));
    } catch (Exception e) {
      log.error(e);
    }
  }
  
	@Override
	public String readParameter( String name ){
    Vector params = new Vector();
    params.addElement(name);
    String value = "";
    try{
      Object result =
          client.execute(STRINGS[85],
                         params);
      value = result.toString();
    } catch (XmlRpcException e) {
      log.error(STRINGS[83] +
                                  Integer.toString(e.code) +
                                  STRINGS[84], e);
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onReadFailed(e.code, e.toString());
      }
    } catch (Exception e) {
      log.error(e);
    }
    return value;
  }

  @Override
  public String getDeviceId(){
    String deviceId= "";
    try {
      deviceId =
          client.execute(STRINGS[82],
                         new Vector()).toString();

    } catch (XmlRpcException e) {
      log.error(STRINGS[80] +
                           Integer.toString(e.code) +
                           STRINGS[81],e);
    } catch (Exception e) {
      log.error(e);
    }
    return deviceId;
  }

  @Override
  public String getBtsStatus(){
    String bts = "";
    try {
      log.info(STRINGS[3]);
      bts = client.execute(STRINGS[1],
                                   new Vector()).toString();
      log.debug(STRINGS[4] + bts);

    } catch (XmlRpcException e) {
      log.error(STRINGS[2] +
                            Integer.toString(e.code), e);
    } catch (Exception e) {
      log.error(e);
    }
    return bts;
  }

    @Override
    public int getStateCode(){
    int btsState = CoreAssetClient.UNAVAILABLE_CODE;
    try {
      btsState = Integer.parseInt(client.execute(STRINGS[22], new Vector()).toString());
    } catch (XmlRpcException e) {
      log.error(STRINGS[20] + Integer.toString(e.code) + STRINGS[24],e);
      btsState = CoreAssetClient.UNAVAILABLE_CODE;
    } catch (NumberFormatException e) {
      log.error(STRINGS[21],e);
      btsState = CoreAssetClient.FAILED_CODE;
    } catch (Exception e) {
      log.error(STRINGS[23], e);
    }
    return btsState;

  }

    @Override
    public float readFloatParameter( String name ){
    float value = CoreAssetClient.UNAVAILABLE_VALUE;
    Vector params = new Vector();
    params.addElement(name);
    try{
      Object result =
          client.execute(STRINGS[56],
                         params);
      value = Integer.parseInt(result.toString()) / 10.0F;
    } catch (XmlRpcException e) {
      log.error(STRINGS[58] + Integer.toString(e.code) +
                            STRINGS[57], e);
    } catch (NumberFormatException n) {
      log.error(STRINGS[55]);
      value = CoreAssetClient.FAILED_VALUE;
    } catch (Exception e) {
      log.error(e);
      value = CoreAssetClient.UNAVAILABLE_VALUE;
    } finally {
      for (int i = 0; i < items.size(); i++) {
        if (((NamedItem)items.elementAt(i)).getName().equalsIgnoreCase(name)){
              ((Record)items.elementAt(i)).setWeight(value);
        }
      }

    }
    return value;
  }

    @Override
    public float writeFloatParameter( String name, float value ){
    Hashtable param = new Hashtable();
    param.put(STRINGS[144], name);
    param.put(STRINGS[141], (int)(value * 10));
    Vector params = new Vector();
    params.addElement(param);
    try{
      client.executeAsync(STRINGS[143],
          params, new XmlRpcCallback(name, listeners, client));
    } catch (NumberFormatException n) {
      log.error(STRINGS[142], n);
     value = CoreAssetClient.FAILED_VALUE;
    } catch (Exception e) {
      log.error(e);
      value = CoreAssetClient.UNAVAILABLE_VALUE;
    } finally {
      for (int i = 0; i < items.size(); i++) {
        if (((NamedItem)items.elementAt(i)).getName().equalsIgnoreCase(name)){
              ((Record)items.elementAt(i)).setWeight(value);
        }
      }
    }
    return value;
  }

    @Override
    public Date getServerTime(){
    Date dt = new Date(0);
    try{
      Object result =
          client.execute(STRINGS[8],
                         new Vector());
        log.info(STRINGS[10] + result.toString());
        dt = (Date)result;
    } catch (XmlRpcException e) {
      log.error(STRINGS[7] + Integer.toString(e.code) +
                            STRINGS[9], e);
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onReadFailed(e.code, e.toString());
      }
    } catch (Exception e) {
      log.error(e);
    }
    return dt;
  }
  
  @Override
  public String syncServerTime( java.util.Date parameter ){
    Vector params = new Vector();
    params.addElement(parameter);
    String response = "";
    
    Object result;
    
    try {
      result = client.execute(STRINGS[177], params);
      log.error(STRINGS[178] + result.
                                    toString());
      response = result.toString();
    } catch (XmlRpcException e) {
      log.error(STRINGS[179] + Integer.toString(e.
          code) + STRINGS[176], e);
    } catch (Exception e) {
      log.error(e);
    }
    return response;
  }
  
	@Override
	public Vector listConfigs(){
    Vector access = new Vector();
    try{
      Object result =
          client.execute(STRINGS[136],
                         new Vector());
      log.error(STRINGS[138] + result.toString());
      access = (Vector)result;
    } catch (XmlRpcException e) {
      log.error(STRINGS[137] + Integer.toString(e.code) +
                            STRINGS[139],
                            e);
    } catch (Exception e) {
      log.error(e);
    }
    return access;
  }

  @Override
  public Vector listChildren( String context ){
    Vector params = new Vector();
    params.addElement(context);
    Vector access = new Vector();
    try{
      Object result =
          client.execute(STRINGS[34],
                         params);
      log.error(STRINGS[33] + result.toString());
      access = (Vector)result;
    } catch (XmlRpcException e) {
      log.error(STRINGS[35] + Integer.toString(e.code) +
                            STRINGS[32],
                            e);
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onValuesReadFailed(e.code, e.toString());
      }
    } catch (Exception e) {
      log.error(e);
    }
    return access;
  }
  
  @Override
  public void refreshConfig(){
    boolean ok = false;
    String errorMessage = STRINGS[111];
    Integer errorCode = -1;
    Hashtable node = new Hashtable();
    Vector records = new Vector();

    try {
      Object result = client.execute(STRINGS[106], new Vector());
      log.debug(STRINGS[107] + result.toString());
      node = (Hashtable)result;
      Object result1 = client.execute(STRINGS[110], new Vector());

      log.debug(STRINGS[109] +
                                    result1.toString());
      records = (Vector)result1;
      updateItems(records);

      ok = true;

    } catch (XmlRpcException e) {
      ok = false;
      errorMessage = e.toString();
      errorCode = e.code;
      log.error(STRINGS[105] +
                            Integer.toString(e.code) +
                            STRINGS[108], e);
    } catch (Exception e) {
      ok = false;
      errorMessage = e.toString();
      errorCode = -1;
      log.error(e);
    } finally {
      if (ok) {
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
            onConfigReceived(new ConfigSnapshot(node,
                                 records));
        }
      } else {
        if (!ok) {

          for (int i = 0; i < listeners.size(); i++) {
            ((ClientListener)listeners.elementAt(i)).
              onConfigRefreshFailed(errorCode, errorMessage);
          }
        }
      }
    }
  }
  
  @Override
  public void refreshHardware(){
    boolean ok = false;
    String errorMessage = STRINGS[62];
    Integer errorCode = -1;
    Hashtable alarms = new Hashtable();
    try {
      Object result = client.execute(STRINGS[59], new Vector());
      log.error(STRINGS[61] +
                                    result.toString());
      alarms = (Hashtable)result;

      ok = true;

    } catch (XmlRpcException e) {
      ok = false;
      errorMessage = e.toString();
      errorCode = e.code;
      log.error(STRINGS[60] +
                            Integer.toString(e.code) + " ", e);
    } catch (Exception e) {
      ok = false;
      errorMessage = e.toString();
      errorCode = -1;
      log.error(e);
    } finally {
      if (ok) {
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
              onHardwareReceived(new AlarmList(
                              alarms));
        }
      } else {
        if (!ok) {

          for (int i = 0; i < listeners.size(); i++) {
            ((ClientListener)listeners.elementAt(i)).
              onHardwareRefreshFailed(errorCode.intValue(),
                errorMessage);
          }
        }
      }
    }
  }

  @Override
  public String getNodeName(){
    String nodeName = "";
    try {
      Object result = client.execute(STRINGS[39], new Vector());
      log.error(STRINGS[37] + result.
                                    toString());
      nodeName = result.toString();
    } catch (XmlRpcException e) {
      log.error(STRINGS[38] + Integer.toString(e.code) +
                            STRINGS[36],
                            e);
    } catch (Exception e) {
      log.error(e);
    }
    return nodeName;
  }

  @Override
  public void startPolling( String path ){
    try {
      if (poller != null)
        poller.shutdown();
    } catch (NumberFormatException n) {
      throw n;
    }
    poller = new Poller(path, listeners, client);
    poller.start();
  }

  @Override
  public void stopPolling(){
    try {
      if (poller != null)
        poller.shutdown();
    } catch (NumberFormatException n) {
      throw n;
    }
  }

  @Override
  public Vector readValues( String path ){
    Vector params = new Vector();
    params.addElement(path);
    Vector values = new Vector();
    try {
      Object result =
          client.execute(STRINGS[114],
                         params);
      log.error(STRINGS[115] +
                                    result.toString());
      values = (Vector)result;


    } catch (XmlRpcException e) {
      log.error(STRINGS[113] + Integer.toString(e.code) +
                            STRINGS[112],
                            e);
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onValuesReadFailed(e.code, e.toString());
      }
    } catch (Exception e) {
      log.error(e);
    } finally {

      
      for (int i = 0; i < items.size(); i++) {
        if (((NamedItem)items.elementAt(i)).getName().equalsIgnoreCase(path))
              ((Record)items.elementAt(i)).setChildren(values);
        }
      

    }
    return values;
  }

  @Override
  public void refreshAll(){
    boolean settings = false;
    boolean records = false;
    String errorMessage = STRINGS[120];
    Integer errorCode = -1;
    NodeInfo newNode = null;

    ItemList itemList = null;
    try {

      Hashtable node = fetchSettings();

      if (isOk(node)){
        newNode = new NodeInfo(node);
        settings = true;
      }

      Vector rows = fetchRecords();

      // An empty row list is treated as no records, the same as a failed fetch.
      if (!rows.isEmpty()){
        loadItems(rows);
        itemList = new ItemList(rows);
        records = true;
      }
     
      
      // neither part came separately: fetch both in one call
      if ( (!records) && (!settings) ) {        
        
        // The combined reply is a Vector with the node table at index 0 and the rows at index 1. A
        // reply of another shape throws, and both parts are reported failed.
        Object result = client.execute(STRINGS[121], new Vector());
        log.error(STRINGS[122] + result.toString());
        loadItems((Vector)((Vector)result).elementAt(1));
        newNode = new NodeInfo((Hashtable)((Vector)result).elementAt(0));
        itemList = new ItemList( (Vector)((Vector)result).elementAt(1));
        settings = true;
        records = true;
      }

    } catch (XmlRpcException e) {
      errorMessage = e.toString();
      errorCode = e.code;
      settings = false;
      records = false;
      log.error(STRINGS[124] + Integer.toString(e.code) +
                            STRINGS[123],
                            e);
    } catch (Exception e) {
      errorMessage = e.toString();
      errorCode = -1;
      settings = false;
      records = false;
      log.error(e);
    } finally {
      for (int i = 0; i < listeners.size(); i++) {
        if (settings)
          ((ClientListener)listeners.elementAt(i)).
            onNodeReceived(newNode);
        else
          ((ClientListener)listeners.elementAt(i)).
            onNodeRefreshFailed(errorCode, errorMessage);
        if (records)
          ((ClientListener)listeners.elementAt(i)).
            onItemsReceived(itemList);
        else
          ((ClientListener)listeners.elementAt(i)).
            onItemsRefreshFailed(errorCode, errorMessage);
      }
    }
  }

  private Hashtable fetchSettings(){
    // On failure it returns a table holding only the STRINGS[131] marker, so isOk rejects it. A
    // server reply that itself contains that key is rejected the same way.
    Hashtable settings = new Hashtable();
    try {
      Object result = client.execute(STRINGS[135], new Vector());
      log.error(STRINGS[133] + result.
                                    toString());
      settings = (Hashtable)result;
    } catch (XmlRpcException e) {
      log.error(STRINGS[132] + Integer.toString(e.code) +
                            STRINGS[134],
                            e);
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onReadFailed(e.code, e.toString());
      }
      settings.put(STRINGS[131],0);
      return settings;
    } catch (Exception e) {
      log.error(e.toString());
      settings.put(STRINGS[131],0);
    }
    return settings;
  }

  private Vector fetchRecords(){
    // Returns an empty Vector on failure, and refreshAll reads that as no records.
    Vector records = new Vector();
    try {
      Object result = client.execute(STRINGS[99], new Vector());
      log.error(STRINGS[100] + result.toString());
      records = (Vector)result;

    } catch (XmlRpcException e) {
      log.error(STRINGS[102] +
                            Integer.toString(e.code) + STRINGS[101],
                            e);
      for (int i = 0; i < listeners.size(); i++) {
        ((ClientListener)listeners.elementAt(i)).
          onReadFailed(e.code, e.toString());
      }
    } catch (Exception e) {
      log.error(e);
    }
    return records;
  }


  @Override
  public Vector getItemNames(){
    Vector names = new Vector();
    for (Enumeration e = items.elements(); e.
         hasMoreElements(); ) {
      names.addElement(
          ((Record)e.
           nextElement()).toMap());
    }
    return names;
  }

  /**
   * Stores the caller's Vector itself, so a later loadItems clears and refills that same object.
   */
  public void setItems( Vector items ){
    this.items = items;
  }
  
  public void setVerbose( boolean verbose ){
  
  }
  
  public void setServiceName( String serviceName ){
    this.serviceName = serviceName;
  }

  @Override
  public NamedItem findItemByName( String name ){
  	NamedItem item = null;
    for (Enumeration e = items.elements(); e.hasMoreElements();) {
      item = (NamedItem)e.nextElement();
      if (name.equals(item.getName()))
        return item;
    }
    return null;
  }
  
	@Override
	public void addListener( ClientListener listener ){
    try {
      if (!listeners.contains(listener))
        listeners.addElement(listener);
    } catch (NumberFormatException n) {
      throw n;
    }
  }
  
	@Override
	public void removeListener( ClientListener listener ){
    try {
      if (listeners.contains(listener))
        listeners.remove(listener);
    } catch (NumberFormatException n) {
      throw n;
    }
  }
  
	@Override
	public Vector getItems(){
    return items;
  }
  
  @Override
  public void start2(){
    new Connector(this).start();
  }
  
  @Override
  public void stop(){
    if (running) {
      try {
        worker.shutdown();
        running = false;
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
            onDisconnected();
        }
      } catch (Exception e) {
        log.error(e);
        for (int i = 0; i < listeners.size(); i++) {
          ((ClientListener)listeners.elementAt(i)).
            onDisconnectFailed(-1, e.toString());
        }
      }
    }
  }
    
  @Override
  public synchronized void startWorker( int interval ){
    try {
      try {
        if (worker == null) {
          worker = new KeepAliveThread(this, client,
                                       interval);
          worker.start();
        }
      } catch (Exception e) {
        throw e;
      }
      worker.setInterval(interval);
    } catch (Exception e) {
      log.error(e);
    }
  }

 
	@Override
	public String raiseAlarm( Hashtable alarm ){
    try {
      log.error(STRINGS[164] + alarm.toString());
      java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(STRINGS[156]);
      String sevr = (String)alarm.get(STRINGS[163]);
      int severity = -1;
      if (STRINGS[166].equalsIgnoreCase(sevr)) {
        severity = 18;
      } else if (STRINGS[160].equalsIgnoreCase(sevr)) {
        severity = 17;
      } else if (STRINGS[162].equalsIgnoreCase(sevr)) {
        severity = 16;
      } else if (STRINGS[158].equalsIgnoreCase(sevr)) {
        severity = 19;
      }
      int alarmId = Integer.parseInt( (String)alarm.get(STRINGS[154]));
      String type = (String)alarm.get(STRINGS[161]);
      int typeCode = -1;
      if (STRINGS[157].equalsIgnoreCase(type)) {
        typeCode = 1;
      } else if (STRINGS[155].equalsIgnoreCase(type)) {
        typeCode = 2;
      }
      if (STRINGS[170].equalsIgnoreCase(type)) {
        typeCode = 3;
      }
      String source = (String)alarm.get(STRINGS[165]);
      String raisedDate = sdf.format( (Date)alarm.get(STRINGS[168]));
      String lArg = (String)alarm.get(STRINGS[159]);
      Alarm alm = new Alarm(severity, alarmId, typeCode, -1, -1,
                                        source,
                                        new AlarmDescription(),
                                        raisedDate, new HashMap(), new HashMap(), lArg,
                                        -1, -1, -1, -1, -1, -1, STRINGS[167], -1, STRINGS[169], -1,
                                        new ArrayList(), -1);
      Enumeration e = listeners.elements();
      while (e.hasMoreElements()) {
        ((ClientListener)e.nextElement()).onAlarm(alm);
      }
    } catch (Exception e) {
      return e.toString();
    }
    return STRINGS[153];
  }

    public void acknowledgeAlarm( int id ){
    // Sends the alarm id; the reply is only logged, and failures are logged without notifying
    // listeners.
    try {
      Vector params = new Vector();
      params.addElement(id);
      Object result =  client.execute(STRINGS[25], params);
      log.error(STRINGS[26] + result.toString());
    } catch (XmlRpcException e) {
      log.error(STRINGS[28] + Integer.toString(e.code) + STRINGS[27],
                            e);
    } catch (Exception e) {
      log.error(e);
    }
  }

  public void logMessage( String line ){
    // Logs the given line at debug level, prefixed with STRINGS[104].
    log.debug(STRINGS[104] + line);
  }
}
