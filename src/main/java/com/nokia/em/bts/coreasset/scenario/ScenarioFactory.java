/*
 * Implements ScenarioBuilder by constructing one concrete Scenario per create method, each around
 * the factory's current BtsConnection and, in many cases, its current BtsMessage.NodeType. Both
 * values are read when a create method runs, so setConnection and setMessageType affect only
 * scenarios built afterwards. A single PerformanceCollector is made lazily on the first
 * performance request and then handed to every later performance scenario. setConnection resets
 * that collector and rebinds it to the new connection. Many BtsScenarioTest2 variants differ only
 * in which slot of the static lookupStrings table they pass; decode fills that table once at class
 * initialisation. A static FileEntry, shared across all instances, holds the file transfer
 * session, and callers read it back as a fresh copy.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulCheckScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDataScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFlagScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaPort;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSettingScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAttributes;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetail;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetailScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetailType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndex;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndexScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMeasure;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMultiScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMultiTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTypedScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.MonitorReporter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthType;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsEventScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitializationScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRequestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTest2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest2;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ReportItem;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ProgressListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationKind;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationOptionsScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationParamScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationType;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetTransfer;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceFlow;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTarget;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyIndexScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyMonitorConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRefresh;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyStatus;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStartScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioResetCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBoard;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwChangeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCreateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModule;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModuleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPort;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPortScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwReleaseScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelectScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelector;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCheck;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceNamedScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceCollector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceTarget;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceType;
import com.nokia.em.bts.coreasset.scenario.reset.ResetFlagsScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetRequestScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountInfo;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountKind;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInstallScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTarget;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BtsControl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Flags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTransfer;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHeader;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHeaderScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKey;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKeyScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogDataScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogResultScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransfer;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Each create method uses new, so every call returns a distinct scenario object and no two calls
 * share one. Apart from the table and the session entry, the only state kept between calls is the
 * connection, the node type and the lazily made collector.
 */
public class ScenarioFactory implements ScenarioBuilder {

	/**
	 * Handed to each scenario when it is constructed. Replacing it through setConnection does not
	 * reach scenarios already built, because they keep the reference they were given.
	 */
	private BtsConnection connection;
	/**
	 * Starts as BTS, which the single-argument constructor keeps. The two-argument constructor and
	 * setMessageType replace it.
	 */
	private BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS;
	/**
	 * Null until the first performance scenario is requested. After that, the same instance serves
	 * every performance scenario from this factory.
	 */
	private PerformanceCollector performanceCollector;
	public static boolean toggleState;
	/**
	 * Filled once by the static initializer at the end of the class. Each of the 22 slots is read
	 * by exactly one create method, so the order of the stored entries fixes which scenario
	 * variant receives which value.
	 */
	private static final String[] lookupStrings;

    /**
     * Leaves messageType at its BTS default. The connection is stored without a null check, and
     * nothing in this constructor reads it.
     */
    public ScenarioFactory( BtsConnection connection ) {
		this.connection = connection;
	}

	/**
	 * Has the same effect as the one-argument constructor followed by setMessageType.
	 */
	public ScenarioFactory( BtsConnection connection, BtsMessage.NodeType messageType ) {
		this.connection = connection;
        this.messageType = messageType;
	}

	/**
	 * Replaces the connection for future scenarios. If a collector already exists, reset runs on
	 * it before it is attached to the new connection. If no performance scenario has been made
	 * yet, there is nothing to rebind, and the collector will later be built on whatever
	 * connection is current at that time.
	 */
	public void setConnection( BtsConnection connection ) {
		this.connection = connection;
		if ( performanceCollector != null ) {
			performanceCollector.reset();
			performanceCollector.setConnection( this.connection );
		}
	}

	public BtsMessage.NodeType getMessageType() {
		return messageType;
	}

	/**
	 * Create methods read this field at call time, so the new value reaches only scenarios built
	 * after this call.
	 */
	public void setMessageType( BtsMessage.NodeType messageType ) {
		this.messageType = messageType;
	}

	/**
	 * Static, so one session is shared by every ScenarioFactory instance. Null means no session
	 * has been set.
	 */
	private static FileEntry fileTransferSession = null;

	/**
	 * Stores the given reference as it is. The copy is only taken in getFileTransferSessionCopy,
	 * so changes made later to this FileEntry object show up in the copies read afterwards.
	 */
	public static void setFileTransferSession(
			FileEntry fileTransferSession ) {
				ScenarioFactory.fileTransferSession = fileTransferSession;
	}

	/**
	 * Builds a new FileEntry from the stored host, port, user and password, so a caller can change
	 * the result without touching the shared entry. Returns null when no session is set, and
	 * carries over only those four values.
	 */
	public static FileEntry getFileTransferSessionCopy() {
		return ( fileTransferSession == null ) ? null :
			new FileEntry( fileTransferSession.getHost(), fileTransferSession.getPort(), fileTransferSession.getUser(), fileTransferSession.getPassword() );
	}

	/**
	 * Commissioning takes no node type; only the listener and the connection are passed.
	 */
	@Override
	public final Scenario createCommissioningScenario( CommissioningListener listener ) {
		return new CommissioningScenario( listener, connection );
	}

	/**
	 * Full form of the frequency difference flow. The basic method below builds the same
	 * FrequencyDifferenceFlow class without the options argument, and both pass the node type
	 * last.
	 */
	@Override
	public final Scenario createFrequencyDifferenceScenario(
			FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode mode,
			FrequencyDifferenceConfig.Range range,  FrequencyDifferenceConfig.Options options ) {
		return new FrequencyDifferenceFlow( connection, listener, mode, range, options, messageType );
	}

	@Override
	public final Scenario createFrequencyDifferenceBasicScenario(
			FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode mode,
			FrequencyDifferenceConfig.Range range ) {
		return new FrequencyDifferenceFlow( connection, listener, mode, range, messageType );
	}

	/**
	 * Passes flags, value, index and mode through unchanged. No range check on value or index is
	 * made here.
	 */
	@Override
	public final Scenario createHwPortScenario( HwPort listener, HwPort.Flags flags, int value, int index, HwPort.Mode mode ) {
		return new HwPortScenario( connection, listener, flags, value, index, mode , messageType );
	}

	/**
	 * Board requests are built as an InterruptibleScenario, with ackRequired passed straight
	 * through.
	 */
	@Override
	public final Scenario createHwBoardScenario( HwBoard listener, boolean ackRequired) {
		return new InterruptibleScenario( connection, listener, ackRequired, messageType );
	}

	/**
	 * The callback type is written out in full because ScenarioCallback is also imported from
	 * hwmanagement, and the short name would resolve to that import.
	 */
	@Override
	public final Scenario createGpsScenario( com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioCallback callback,
			int mode, boolean keepAlive ) {
				return new GpsStartScenario( connection, callback, mode, keepAlive , messageType );
	}

	/**
	 * Builds a GpsResetScenario. Unlike the start request, it carries neither a node type nor a
	 * keepAlive flag.
	 */
	@Override
	public final Scenario createGpsStatusScenario ( ScenarioResetCallback callback, int mode ) {
		return new GpsResetScenario ( connection, callback, mode );
	}

	/**
	 * Not final, so a subclass may override it. No node type is passed.
	 */
	@Override
	public Scenario createRaeScenario( RaeTarget callback, int antennaId ) {
		return new RaeScenario( connection, callback, antennaId );
	}

	/**
	 * Four TechLogResultScenario calls appear here: one with name, type and map; one with type and
	 * an entry list; a bare one with only control; and one with a file name. Only the bare form
	 * omits the node type.
	 */
	@Override
	public final Scenario createTechLogMapScenario( BtsControl control, String name,
			int type, Map<Long, Long> map ) {
		return new TechLogResultScenario( connection, control, name, type, map, messageType );
	}

	@Override
	public final Scenario createTechLogListScenario( BtsControl control, int type, List<ScenarioEntry> entries ) {
		return new TechLogResultScenario( connection, control, type, entries, messageType );
	}

	@Override
	public final Scenario createTechLogScenario( BtsControl control ) {
		return new TechLogResultScenario( connection, control );
	}

	@Override
	public final Scenario createTechLogNamedScenario( BtsControl control, String fileName ) {
		return new TechLogResultScenario( connection, control, fileName, messageType );
	}

	/**
	 * Builds TechLogDataScenario with the file name before the node type. The indexed method below
	 * reaches another overload that puts messageType before fileName and adds instanceIds.
	 */
	@Override
	public final Scenario createTechLogFileScenario( BtsControl control, String fileName ) {
		return new TechLogDataScenario( connection, control, fileName, messageType );
	}

	@Override
	public final Scenario createTechLogIndexedScenario( BtsControl control, String fileName, List<Integer> instanceIds ) {
		return new TechLogDataScenario( connection, control, messageType, fileName, instanceIds );
	}

	/**
	 * Antenna methods pass antennaId unchecked, and each puts the node type last.
	 */
	@Override
	public final Scenario createAntennaScenario( AntennaPort listener, int antennaId ) {
		return new AntennaQueryScenario( connection, listener, antennaId, messageType );
	}

	/**
	 * Gain and tilt go to AntennaSettingScenario as primitive floats, so neither can be null.
	 */
	@Override
	public final Scenario createAntennaRangeScenario( AntennaPort listener, int antennaId, float gain, float tilt ) {
		return new AntennaSettingScenario( connection, listener, antennaId, gain, tilt, messageType );
	}

	@Override
	public final Scenario createAntennaFlagScenario( AntennaPort listener, int antennaId, boolean flag ) {
		return new AntennaFlagScenario( connection, listener, antennaId, flag, messageType );
	}

	/**
	 * value and data are boxed types, so null can be passed for either, and this method adds no
	 * check.
	 */
	@Override
	public final Scenario createAntennaDataScenario( ScenarioListener listener, int antennaId, Float value, Byte[] data ) {
		return new AntennaDataScenario( connection, listener, antennaId, value, data, messageType );
	}

	/**
	 * Reaches a different AntennaDataScenario overload than the method above, passing two
	 * primitive floats instead of a Float and a Byte array.
	 */
	@Override
	public final Scenario createAntennaGainScenario( ScenarioListener listener, int antennaId, float gain, float tilt ) {
		return new AntennaDataScenario( connection, listener, antennaId, gain, tilt, messageType );
	}

	@Override
	public final Scenario createAntennaIndexScenario( ScenarioListener listener, int antennaId, int index ) {
		return new AntennaIndexScenario( connection, listener, antennaId, index, messageType );
	}

	/**
	 * dlHwState and tilt go to AntennaConfigScenario in that order.
	 */
	@Override
	public final Scenario createAntennaTiltScenario( ScenarioListener listener, int antennaId, int dlHwState, float tilt ) {
		return new AntennaConfigScenario( connection, listener, antennaId, dlHwState, tilt, messageType );
	}

	/**
	 * Makes the shared collector on first use, bound to the connection current at that moment,
	 * then hands that same collector to the new scenario. Map is a raw type, so no key or value
	 * types are checked at compile time.
	 */
	@Override
	public final Scenario createPerformanceScenario( PerformanceType listener, FileSetHandle transferCallback,
			String name, Map parameters, boolean flag ) {
				if ( performanceCollector == null ) {
					performanceCollector = new PerformanceCollector( connection );
				}
				return new PerformanceScenario( connection, listener, transferCallback, performanceCollector, 
					name, parameters, flag, messageType );
	}

	/**
	 * Uses the same lazy creation as createPerformanceScenario, then calls setTarget on the shared
	 * collector before building the scenario. createPerformanceScenario makes no setTarget call of
	 * its own, so it leaves in place whatever target this method last set.
	 */
	@Override
	public final Scenario createTypedPerformanceScenario( PerformanceTarget target, PerformanceType listener, FileSetHandle transferCallback,
			String name, Map parameters, boolean flag ) {
				if ( performanceCollector == null ) {
					performanceCollector = new PerformanceCollector( connection );
				}
				performanceCollector.setTarget( target );
				return new PerformanceScenario( connection, listener, transferCallback, performanceCollector,
					name, parameters, flag, messageType );
	}

	/**
	 * The constructor takes fileTransfer before listener, the reverse of this method's parameter
	 * order.
	 */
	@Override
	public final Scenario createFrequencyScenario( FrequencyDifferenceSource listener, FileSetHandle fileTransfer ) {
		return new FrequencyDifferenceScenario( connection, fileTransfer, listener, messageType );
	}

	/**
	 * Builds FileTransferScenario with the resumable flag unchanged. The target variant below
	 * reaches another overload with resultHandler inserted between transferCallback and file.
	 */
	@Override
	public final Scenario createSoftwareFileScenario( FileSetHandle transferCallback, File file,
			boolean resumable ) {
				return new FileTransferScenario( connection, transferCallback, file, resumable, messageType );
	}

	@Override
	public final Scenario createSoftwareTargetScenario( FileSetHandle transferCallback, SoftwareTarget resultHandler, File file,
			boolean resumable ) {
				return new FileTransferScenario( connection, transferCallback, resultHandler, file, resumable, messageType );
	}

	/**
	 * createSoftwareInstallScenario further down builds an identical SoftwareInstallScenario from
	 * the same arguments; this version is final and that one is not.
	 */
	@Override
	public final Scenario createSoftwareScenario( FileSetHandle transferCallback ) {
		return new SoftwareInstallScenario( connection, transferCallback, messageType );
	}

	/**
	 * The data string goes to LicenceNamedScenario as given.
	 */
	@Override
	public final Scenario createLicenceNamedScenario( LicenceListener listener, String data ) {
		return new LicenceNamedScenario( connection, listener, data, messageType );
	}

	/**
	 * All three LicenceScenario methods share one constructor. The timed form passes null for the
	 * code plus the caller's id. The key form passes the code plus -1L. The plain form passes null
	 * and -1L.
	 */
	@Override
	public final Scenario createLicenceTimedScenario( LicenceListener listener, long id ) {
		return new LicenceScenario( connection, listener, null, id, messageType );
	}

	@Override
	public final Scenario createLicenceKeyScenario( LicenceListener listener, String code ) {
		return new LicenceScenario( connection, listener, code, -1L, messageType );
	}

	@Override
	public final Scenario createLicenceScenario( LicenceListener listener ) {
		return new LicenceScenario( connection, listener, null, -1L, messageType );
	}

	/**
	 * authCode goes to LicenceCheck rather than to LicenceScenario.
	 */
	@Override
	public final Scenario createLicenceCheckScenario( LicenceListener listener, String authCode ) {
		return new LicenceCheck( connection, listener, authCode, messageType );
	}

	/**
	 * The list request builds FrequencyStatus, while the status request below builds
	 * FrequencyRefresh. Both take only the callback and the node type.
	 */
	@Override
	public final Scenario createFrequencyListScenario( FrequencyDifferenceTarget callback ) {
		return new FrequencyStatus( connection, callback, messageType );
	}

	@Override
	public final Scenario createFrequencyStatusScenario( FrequencyDifferenceTarget callback ) {
		return new FrequencyRefresh( connection, callback, messageType );
	}

	/**
	 * index is passed through unchecked.
	 */
	@Override
	public final Scenario createFrequencyIndexScenario( FrequencyDifferenceTarget callback, int index ) {
		return new FrequencyIndexScenario( connection, callback, index, messageType );
	}

	/**
	 * Twelve parameters pass to BtsScenarioTest in the same order, followed by the node type. The
	 * five Vectors are raw, so their element types are not checked here.
	 */
	@Override
	public final Scenario createBtsTestScenario( BtsTest2 callback, int physAssetCount, float versionNumber,
			Vector rcuCabinet, Vector rekCabinetType, Vector vipIpAddress, Vector coreAssetIpAddress, Vector logicalAssetId,
			boolean markOperational, String mode, int timeoutMs, int waitMs ) {
				return new BtsScenarioTest( connection, callback, physAssetCount, versionNumber,
				rcuCabinet, rekCabinetType, vipIpAddress, coreAssetIpAddress, logicalAssetId, markOperational, mode, timeoutMs, waitMs, messageType );
	}

	/**
	 * Drops the four address and id Vectors of the full form and adds scenarioType before the node
	 * type.
	 */
	@Override
	public Scenario createBtsTestVectorScenario( BtsTest2 callback, int physAssetCount, float versionNumber, Vector rcuCabinet,
		boolean markOperational, String mode, int timeoutMs, int waitMs, String scenarioType ) {
		return new BtsScenarioTest( connection, callback, physAssetCount, versionNumber, rcuCabinet,
			markOperational, mode, timeoutMs, waitMs, scenarioType, messageType );
	}

	/**
	 * Same as the vector variant but without versionNumber.
	 */
	@Override
	public Scenario createBtsTestListScenario( BtsTest2 callback, int physAssetCount, Vector rcuCabinet,
		boolean markOperational, String mode, int timeoutMs, int waitMs, String scenarioType ) {
		return new BtsScenarioTest( connection, callback, physAssetCount, rcuCabinet,
			markOperational, mode, timeoutMs, waitMs, scenarioType, messageType );
	}

	/**
	 * Same as the list variant but without markOperational.
	 */
	@Override
	public Scenario createBtsTestNamedScenario( BtsTest2 callback, int physAssetCount, Vector rcuCabinet, String mode,
		int timeoutMs, int waitMs, String scenarioType ) {
		return new BtsScenarioTest( connection, callback, physAssetCount, rcuCabinet, mode,
			timeoutMs, waitMs, scenarioType, messageType );
	}

	/**
	 * Passes rcuCabinet before physAssetCount and waitMs before timeoutMs, following this method's
	 * own parameter list. waitMs and timeoutMs are both int, so swapping them at a call site
	 * compiles without complaint.
	 */
	@Override
	public Scenario createBtsTestOrderedScenario( BtsTest2 callback, Vector rcuCabinet, int physAssetCount, String mode, int waitMs, int timeoutMs, String scenarioType ) {
			return new BtsScenarioTest( connection, callback, rcuCabinet, physAssetCount, mode, waitMs, timeoutMs, scenarioType, messageType );
	}

	/**
	 * ScenarioRunner receives the file path and mode unchanged.
	 */
	@Override
	public final Scenario createBtsSessionScenario( BtsListener listener, String filePath, int mode ) {
		return new ScenarioRunner( connection, listener, filePath, mode, messageType );
	}

	/**
	 * testLevel and scenarioName go to BtsInitializationScenario with the node type last.
	 */
	@Override
	public final Scenario createBtsMeasureScenario( ScenarioStates callback, ScenarioStates.TestLevel testLevel, String scenarioName ) {
		return new BtsInitializationScenario( connection, callback, testLevel, scenarioName, messageType );
	}

	/**
	 * RfTestScenario receives a list of report items here and a single item in the next method.
	 * Neither passes the node type.
	 */
	@Override
	public final Scenario createRfTestListScenario( RfTestConfig listener, RfTestConfig.Mode mode, List<ReportItem> items ) {
		return new RfTestScenario( connection, listener, mode, items );
	}

	@Override
	public final Scenario createRfTestScenario( RfTestConfig listener, RfTestConfig.Mode mode, ReportItem item ) {
		return new RfTestScenario( connection, listener, mode, item );
	}

	/**
	 * logId and name go to ResetTestScenario.
	 */
	@Override
	public final Scenario createBtsLongScenario( ScenarioStates callback, long logId, String name ) {
		return new ResetTestScenario( connection, callback, logId, name, messageType );
	}

	@Override
	public final Scenario createBtsQueryScenario( BtsRequest callback ) {
		return new BtsRequestScenario( connection, callback, messageType );
	}

	/**
	 * BtsEventScenario receives both the callback and the test object as given.
	 */
	@Override
	public final Scenario createBtsEventScenario( BtsTest2 callback, BtsTest test ) {
		return new BtsEventScenario( connection, callback, test, messageType );
	}

	/**
	 * Seven arguments reach BtsScenarioTask with the node type last. createBtsStringScenario
	 * reaches a different BtsScenarioTask overload that has no node type.
	 */
	@Override
	public final Scenario createBtsDurationScenario( BtsTest2 callback, BtsListener testStateChangeListener,
			int instanceId, int value, int intervalSeconds, long longValue, int periodSeconds ) {
				return new BtsScenarioTask( connection, callback, testStateChangeListener,
			instanceId, value, intervalSeconds, longValue, periodSeconds, messageType );
	}

	@Override
	public final Scenario createHwUnitScenario( HwUnit callback, int count ) {
		return new HwUnitScenario( connection, callback, count, messageType );
	}

	@Override
	public final Scenario createBtsStringScenario( BtsTest2 callback, BtsListener testStateChangeListener,
		int index, int checkboxs, String value, int setting ) {
		// Chooses the class by the text in value. If it equals lookupStrings[20], the result is a
		// BtsScenarioTest2 built from lookupStrings[21], index and checkboxs. value must not be
		// null, since equals is called on it.
		if ( value.equals(lookupStrings[20]) ) {
			// This branch drops testStateChangeListener, setting and the node type.
			return new BtsScenarioTest2( connection, callback, lookupStrings[21], index, checkboxs );
		}
		// Any other text reaches BtsScenarioTask with every argument, the value text included, and
		// no node type.
		return new BtsScenarioTask( connection, callback, testStateChangeListener,
			index, checkboxs, value, setting );
	}

	/**
	 * Each PRB sweep method below builds BtsScenarioTest2 with one lookupStrings slot right after
	 * the callback, and that slot is what tells the variants apart. For example, startPrb 0,
	 * endPrb 100, step 10 here yields the arguments connection, callback, lookupStrings[18], 0,
	 * 100, 10, interval, timeout, null, messageType.
	 */
	@Override
	public Scenario createBtsCounterScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[18],
			startPrb, endPrb, step, interval, timeout, null, messageType );
	}

	/**
	 * Same argument shape as createBtsCounterScenario, with slot 4 instead of 18 and
	 * Boolean.valueOf(transceiverOff) instead of null.
	 */
	@Override
	public Scenario createBtsCounterFlagScenario( BtsTest2 callback, int startPrb, int endPrb,
		int step, long interval, long timeout, boolean transceiverOff ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[4],
			startPrb, endPrb, step, interval, timeout, Boolean.valueOf( transceiverOff ), messageType );
	}

	/**
	 * Adds maxIteration and txRxRatio after timeout and passes null in the flag position. The flag
	 * variant below uses slot 11 and Boolean.valueOf(fastConverge).
	 */
	@Override
	public Scenario createBtsIndexedScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, int maxIteration, String txRxRatio ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[6],
			startPrb, endPrb, step, interval, timeout, maxIteration, txRxRatio, null, messageType );
	}

	@Override
	public Scenario createBtsIndexedFlagScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, int maxIteration, String txRxRatio, boolean fastConverge ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[11],
			startPrb, endPrb, step, interval, timeout, maxIteration, txRxRatio, Boolean.valueOf( fastConverge ), messageType );
	}

	/**
	 * interval is followed by a fixed 3L, not a caller value, then threshold and threCount. The
	 * flag variant below does the same with slot 0 and the transceiverOff Boolean.
	 */
	@Override
	public Scenario createBtsFloatScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, float threshold, long threCount ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[1],
			startPrb, endPrb, step, interval, 3L, threshold, threCount, null, messageType );
	}

	@Override
	public Scenario createBtsFloatFlagScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, float threshold, long threCount, boolean transceiverOff ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[0],
			startPrb, endPrb, step, interval, 3L, threshold, threCount, Boolean.valueOf( transceiverOff ), messageType );
	}

	/**
	 * Same argument shape as the counter variants, with slot 15. The flag form below uses slot 8.
	 */
	@Override
	public Scenario createBtsRangeScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[15],
			startPrb, endPrb, step, interval, timeout, null, messageType );
	}

	@Override
	public Scenario createBtsRangeFlagScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, boolean transceiverOff ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[8],
			startPrb, endPrb, step, interval, timeout, Boolean.valueOf( transceiverOff ), messageType );
	}

	/**
	 * The only sweep variant whose slot, lookupStrings[2], comes after the numeric arguments
	 * instead of right after the callback. It also passes no flag argument.
	 */
	@Override
	public Scenario createBtsSpanScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout ) {
		return new BtsScenarioTest2( connection, callback, startPrb, endPrb, step, interval, timeout, lookupStrings[2], messageType );
	}

	/**
	 * energyHi follows timeout, then null. The flag form below uses slot 14 and the transceiverOff
	 * Boolean.
	 */
	@Override
	public Scenario createBtsTripleScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[16],
			startPrb, endPrb, step, interval, timeout, energyHi, null, messageType );
	}

	@Override
	public Scenario createBtsTripleFlagScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi, boolean transceiverOff ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[14],
			startPrb, endPrb, step, interval, timeout, energyHi, Boolean.valueOf( transceiverOff ), messageType );	
	}

	/**
	 * txPower, maxIteration and txRxRatio follow timeout, then null in the flag position.
	 */
	@Override
	public Scenario createBtsTripleIndexedScenario( BtsTest2 callback, int startPrb, int endPrb,
		int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[7],
			startPrb, endPrb, step, interval, timeout, txPower, maxIteration, txRxRatio, null, messageType );
	}

	/**
	 * Same argument shape as createBtsTripleIndexedScenario, with slot 19 and
	 * Boolean.valueOf(fastConverge) instead of null.
	 */
	@Override
	public Scenario createBtsTripleIndexedFlagScenario( BtsTest2 callback, int startPrb,
		int endPrb, int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio, boolean fastConverge ) {
		final boolean s = toggleState;
		Scenario scenario = new BtsScenarioTest2( connection, callback, lookupStrings[19],
			startPrb, endPrb, step, interval, timeout, txPower, maxIteration, txRxRatio, Boolean.valueOf( fastConverge ), messageType );	
		if ( CoreAssetSettings.enabled ) {
			toggleState = !s;
		}
		return scenario;
	}

	/**
	 * Matches createBtsTripleIndexedScenario argument for argument except for the slot, 5 here
	 * instead of 7.
	 */
	@Override
	public Scenario createBtsTripleNamedScenario( BtsTest2 callback, int startPrb, int endPrb, int step,
		long interval, long timeout, long txPower, int maxIteration, String txRxRatio ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[5],
			startPrb, endPrb, step, interval, timeout, txPower, maxIteration, txRxRatio, null, messageType );	
	}

	/**
	 * Same shape as the named variant above, with slot 10 and the fastConverge Boolean.
	 */
	@Override
	public Scenario createBtsTripleNamedFlagScenario( BtsTest2 callback, int startPrb, int endPrb,
		int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio, boolean fastConverge ) {
		final boolean s = toggleState;
		Scenario scenario = new BtsScenarioTest2( connection, callback, lookupStrings[10],
			startPrb, endPrb, step, interval, timeout, txPower, maxIteration, txRxRatio, Boolean.valueOf( fastConverge ), messageType );	
		if ( s ) {
			CoreAssetSettings.enabled = !CoreAssetSettings.enabled;
		}
		return scenario;
	}

	/**
	 * Passes the same arguments as createBtsTripleScenario except for the slot, 17 here instead of
	 * 16. The flag form below uses slot 12.
	 */
	@Override
	public Scenario createBtsTripleRangeScenario( BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[17],
			startPrb, endPrb, step, interval, timeout, energyHi, null, messageType );
	}

	@Override
	public Scenario createBtsTripleRangeFlagScenario( BtsTest2 callback, int startPrb, int endPrb,
		int step, long interval, long timeout, long energyHi, boolean transceiverOff ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[12],
			startPrb, endPrb, step, interval, timeout, energyHi, Boolean.valueOf( transceiverOff ), messageType );	
	}

	/**
	 * rxTestMode and filter go to BtsScenarioTest2 with slot 13. The next two methods add
	 * applicationMode (slot 3) and then periodSeconds (slot 9).
	 */
	@Override
	public Scenario createBtsLabelScenario( BtsTest2 callback, int rxTestMode, String filter ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[13],
			rxTestMode, filter, messageType );
	}

	@Override
	public Scenario createBtsLabelIndexScenario( BtsTest2 callback, int rxTestMode, String filter, int applicationMode ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[3],
			rxTestMode, filter, applicationMode, messageType );
	}

	@Override
	public Scenario createBtsLabelRangeScenario( BtsTest2 callback, int rxTestMode, String filter, int applicationMode, int periodSeconds ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[9],
			rxTestMode, filter, applicationMode, periodSeconds, messageType );
	}

	/**
	 * Passes the node type last. The index variant below adds optionalValue and passes no node
	 * type.
	 */
	@Override
	public Scenario createBtsLabelSessionScenario( BtsTest2 callback, BtsListener testStateChangeListener, int instanceId, String text, int value, int periodSeconds ) {
		return new BtsScenarioTask( connection, callback, testStateChangeListener, instanceId, text, value, periodSeconds, messageType );
	}

	@Override
	public Scenario createBtsLabelSessionIndexScenario( BtsTest2 callback, BtsListener testStateChangeListener, int instanceId, String text, int value, int periodSeconds, int optionalValue ) {
		return new BtsScenarioTask( connection, callback, testStateChangeListener, instanceId, text, value, periodSeconds, optionalValue );
	}

	/**
	 * Only the connection and the parameter map reach BtsScenarioTask, with no callback or node
	 * type.
	 */
	@Override
	public Scenario createBtsMapScenario( Map<String, Object> parameters ) {
		return new BtsScenarioTask( connection, parameters );
	}

	/**
	 * All thirteen arguments after the connection pass in order, with no node type.
	 */
	@Override
	public Scenario createBtsFullScenario( BtsTest2 callback, BtsListener testStateChangeListener,
		int instanceId, String text, int value, int periodSeconds, int optionalValue, boolean flag, int firstSetting, int secondSetting, int thirdSetting, int fourthSetting, String extra ) {
		return new BtsScenarioTask( connection, callback, testStateChangeListener,
			instanceId, text, value, periodSeconds, optionalValue, flag, firstSetting, secondSetting, thirdSetting, fourthSetting, extra );
	}

	/**
	 * enabled is a Boolean, so null is accepted here without a check.
	 */
	@Override
	public Scenario createBtsBooleanScenario( BtsTarget callback, Boolean enabled ) {
		return new BtsInitScenario( connection, callback, enabled, messageType );
	}

	/**
	 * BatteryBackupScenario receives no node type.
	 */
	@Override
	public Scenario createBatteryBackupScenario( BatteryBackupTarget callback ) {
		return new BatteryBackupScenario( connection, callback );
	}

	@Override
	public Scenario createFrequencyMonitorScenario( FrequencyMonitorConfig listener ) {
		return new FrequencyMonitorScenario( connection, listener, messageType );
	}

	@Override
	public Scenario createSoftwareInstallScenario( FileSetHandle transferCallback ) {
		return new SoftwareInstallScenario( connection, transferCallback, messageType );
	}

	/**
	 * isRetryNode is a boxed Boolean and is passed as given.
	 */
	@Override
	public Scenario createResetBooleanScenario( BtsTarget callback, Boolean isRetryNode ) {
		return new ResetRequestScenario( connection, callback, isRetryNode, messageType );
	}

	/**
	 * ResetScenario has two overloads used here: this one without an index and
	 * createResetIndexScenario with one.
	 */
	@Override
	public Scenario createResetScenario( BtsTarget callback ) {
		return new ResetScenario( connection, callback, messageType );
	}

	/**
	 * ResetFlagsScenario takes the node type before the three booleans. HwReleaseScenario in
	 * createHwMonitorFlagsScenario takes the same order.
	 */
	@Override
	public Scenario createResetFlagsScenario( BtsTarget callback, boolean type, boolean enabled, boolean lab ) {
		return new ResetFlagsScenario( connection, callback, messageType, type, enabled, lab ); 
	}

	@Override
	public Scenario createResetIndexScenario( BtsTarget callback, int index ) {
		return new ResetScenario( connection, callback, index, messageType );
	}

	@Override
	public Scenario createHwScenario( HwChangeListener listener ) {
		return new HwChangeScenario( connection, listener, messageType );
	}

	/**
	 * The six afSlopeRu values pass in order 0 to 5, followed by rfpdThreshold and then the node
	 * type.
	 */
	@Override
	public Scenario createCabinetScenario( CabinetTestCallback callback, int timeout, boolean trafficStat, int afSlopeRu0,
		int afSlopeRu1, int afSlopeRu2, int afSlopeRu3, int afSlopeRu4, int afSlopeRu5, int rfpdThreshold ) {
		return new CabinetTestScenario( connection, callback, timeout, trafficStat, afSlopeRu0, afSlopeRu1, afSlopeRu2, 
			afSlopeRu3, afSlopeRu4, afSlopeRu5, rfpdThreshold, messageType );
	}

	/**
	 * FileOperationParamScenario takes a single timeout here and a pre-shutdown and post-launch
	 * pair in the next method. Neither passes the node type.
	 */
	@Override
	public Scenario createFileOpScenario( FileOperationType listener, int operation, long timeout ) {
		return new FileOperationParamScenario( connection, listener, operation, timeout );
	}

	@Override
	public Scenario createFileOpRangeScenario( FileOperationType listener, int operation, long preShutdownTime, long postLaunchTime ) {
		return new FileOperationParamScenario( connection, listener, operation, preShutdownTime, postLaunchTime );
	}

	/**
	 * FileSetTransfer is reached through five overloads in this file. This one passes siteId then
	 * node type. The triple form puts the node type before maxAttempts and retryDelay. The pair
	 * form puts timeout before the node type. The named and file forms pass no node type.
	 */
	@Override
	public Scenario createFileOpIndexScenario( FileSetListener listener, int siteId ) {
		return new FileSetTransfer( connection, listener, siteId, messageType );
	}

	@Override
	public Scenario createFileOpTripleScenario( FileSetListener listener, int siteId, int maxAttempts, int retryDelay ) {
		return new FileSetTransfer( connection, listener, siteId, messageType, maxAttempts, retryDelay );
	}

	@Override
	public Scenario createFileOpPairScenario( FileSetListener listener, int siteId, int timeout ) {
		return new FileSetTransfer( connection, listener, siteId, timeout, messageType );
	}

	@Override
	public Scenario createFileOpNamedScenario( FileSetListener listener, int siteId, String fileName, int transferMode, int timeout ) {
		return new FileSetTransfer( connection, listener, siteId, fileName, transferMode, timeout );
	}

	/**
	 * Always passes true as the option, through Boolean.valueOf.
	 */
	@Override
	public Scenario createFileOpPathScenario( FileOperationKind listener, int operation, String path ) {
		return new FileOperationOptionsScenario( connection, listener, operation, path, Boolean.valueOf( true ), messageType );
	}

	/**
	 * Identical to the timed variant below except that -1L is passed where that one passes the
	 * caller's timeout.
	 */
	@Override
	public Scenario createFileOpPathFlagScenario( FileOperationKind listener, int operation, String path,
		boolean option, String successString, String failString, String oldFreq ) {
		return new FileOperationOptionsScenario( connection, listener, operation, path, 
			Boolean.valueOf( option ), successString, failString, oldFreq, -1L, messageType );
	}

	/**
	 * option is already a Boolean and is passed as the caller gave it, so null is not rejected
	 * here. previousCount and lineCount follow, and no node type is passed.
	 */
	@Override
	public Scenario createFileOpCountScenario( FileOperationKind listener, int operation, String path,
		Boolean option, int previousCount, int lineCount ) {
		return new FileOperationOptionsScenario( connection, listener, operation, path, option, previousCount, lineCount );
	}

	@Override
	public Scenario createFileOpPathTimedScenario( FileOperationKind listener, int operation, String path,
		boolean option, String successString, String failString, String oldFreq, long timeout ) {
		return new FileOperationOptionsScenario( connection, listener, operation, path, 
			Boolean.valueOf( option ), successString, failString, oldFreq, timeout, messageType );
	}

	/**
	 * Converts the primitive option to a Boolean and passes only the path and the option.
	 */
	@Override
	public Scenario createFileOpFlagScenario( FileOperationKind listener, int operation, String path, boolean option ) {
		return new FileOperationOptionsScenario( connection, listener, operation, path, Boolean.valueOf( option ), messageType );
	}

	/**
	 * The file goes to AntennaFileTransferScenario together with the transfer callback and the
	 * node type.
	 */
	@Override
	public Scenario createAntennaFileScenario( FileSetHandle transferCallback, File file ) {
		return new AntennaFileTransferScenario( connection, transferCallback, file, messageType );
	}

	/**
	 * HwScenarioRequest is reached through three overloads: command id with a parameter, command
	 * id alone, and parameter alone.
	 */
	@Override
	public Scenario createHwNamedScenario( HwTarget listener, int commandId, String param ) {
		return new HwScenarioRequest ( connection, listener, commandId, param, messageType );	
	}

	@Override
	public Scenario createHwIndexScenario( HwTarget listener, int commandId ) {
		return new HwScenarioRequest ( connection, listener, commandId, messageType );
	}

	@Override
	public Scenario createHwStringScenario( HwTarget listener, String param ) {
		return new HwScenarioRequest ( connection, listener, param, messageType );
	}

	/**
	 * ScenarioCallback here is the hwmanagement type imported at the top.
	 */
	@Override
	public Scenario createHwDeviceScenario( ScenarioCallback callback, ScenarioCallback.ScenarioCallbackListener listener ) {
		return new HwManagementScenario( connection, callback, listener, messageType );
	}

	@Override
	public Scenario createHwModuleScenario( HwModule callback, String module ) {
		return new HwModuleScenario( connection, callback, module, messageType );
	}

	/**
	 * The callback type is written out in full because the imported ScenarioListener is the
	 * antennamanagement one.
	 */
	@Override
	public final Scenario createHwStateScenario( com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener callback,
	boolean forced, String target ) {
		return new HwCreateScenario( connection, callback, forced, target, messageType );
	}

	/**
	 * The port, path and HwConfig.Type value pass to HwConfigScenario unchanged.
	 */
	@Override
	public Scenario createHwConfigScenario( HwConfig listener, int port, String path, HwConfig.Type baudrate ) {
		return new HwConfigScenario( connection, listener, port, path, baudrate, messageType );
	}

	/**
	 * Both forms without a notifyBts parameter pass false in its place. The forms without
	 * fileNames reach a shorter TechLogTransferScenario overload.
	 */
	@Override
	public Scenario createTechLogCollectScenario( TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost,
		String localPath, boolean requestRetry, List<String> fileNames ) {
		return new TechLogTransferScenario( connection, transferKind, fileTransfer, remoteHost, localPath, requestRetry, fileNames,
			false, messageType );
	}

	@Override
	public Scenario createTechLogCollectFlagScenario( TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost,
		String localPath, boolean requestRetry, List<String> fileNames, boolean notifyBts ) {
		return new TechLogTransferScenario( connection, transferKind, fileTransfer, remoteHost, localPath, requestRetry, fileNames,
			notifyBts, messageType );
	}

	@Override
	public Scenario createTechLogSimpleScenario( TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost,
		String localPath, boolean requestRetry ) {
		return new TechLogTransferScenario( connection, transferKind, fileTransfer, remoteHost, localPath, requestRetry,
			false, messageType );
	}

	@Override
	public Scenario createTechLogDualFlagScenario( TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost,
		String localPath, boolean requestRetry, boolean notifyBts ) {
		return new TechLogTransferScenario( connection, transferKind, fileTransfer, remoteHost, localPath, requestRetry, 
			notifyBts, messageType );
	}

	/**
	 * Overloads the BtsControl-based createTechLogListScenario above; Java picks between them by
	 * argument types. This one builds a TechLogFileScenario.
	 */
	@Override
	public Scenario createTechLogListScenario( TechLogTransfer transferKind, FileSetHandle fileTransfer, String fileSetName, String fileName, List<String> filePaths, boolean active ) {
		return new TechLogFileScenario( connection, transferKind, fileTransfer, fileSetName, fileName, filePaths, active, messageType );
	}

	/**
	 * The filter goes after the node type. The source-only method below reaches the same class
	 * without a filter.
	 */
	@Override
	public Scenario createTechLogFilterScenario( TechLogSource source, BiPredicate<String, Integer> logFilter ) {
		return new TechLogFileTransfer( connection, source, messageType, logFilter );
	}

	@Override
	public Scenario createTechLogSourceScenario( TechLogSource source ) {
		return new TechLogFileTransfer( connection, source, messageType );
	}

	/**
	 * expiredFilter is passed as given to TechLogRequestScenario.
	 */
	@Override
	public Scenario createTechLogRecordScenario( TechLogHeader listener, List<Flags> expiredFilter ) {
		return new TechLogRequestScenario( connection, listener, expiredFilter, messageType );
	}

	@Override
	public Scenario createTechLogHeaderScenario( TechLogHeader header ) {
		return new TechLogHeaderScenario( connection, header, messageType );
	}

	/**
	 * Passes the fixed value 121, the same constant createFileOpFileScenario passes to
	 * FileSetTransfer.
	 */
	@Override
	public Scenario createFileOpListScenario( FileOperationListener listener, List<String> fileNames ) {
		return new FileOperationScenario( connection, listener, 121, fileNames, messageType );
	}

	@Override
	public Scenario createTechLogKeyScenario( TechLogKey listener ) {
		return new TechLogKeyScenario( connection, listener, messageType );
	}

	/**
	 * Uses the fixed 121 described above and passes no node type.
	 */
	@Override
	public Scenario createFileOpFileScenario( FileSetListener listener, String fileName, File localDirectory ) {
		return new FileSetTransfer( connection, listener, 121, fileName, localDirectory );
	}

	@Override
	public Scenario createSfpDataMonitoringScenario( ProgressListener listener ) {
		return new SfpDataMonitoringScenario( connection, listener, messageType );
	}

	@Override
	public Scenario createVswrMonitorScenario( List<Integer> antennas, MonitorReporter reporter ) {
		return new VswrMonitor( connection, antennas, reporter, messageType );
	}

	/**
	 * timeout sits between the antenna list and the reporter. The form above has no timeout.
	 */
	@Override
	public Scenario createVswrIndexedMonitorScenario( List<Integer> antennas, int timeout, MonitorReporter reporter ) {
		return new VswrMonitor( connection, antennas, timeout, reporter, messageType );
	}

	@Override
	public Scenario createHwPairScenario( ResultHandler callback, HwManagementState request ) {
		return new HwScenarioHandler( connection, callback, request, messageType );
	}

	/**
	 * HwSelectScenario receives no node type.
	 */
	@Override
	public Scenario createHwSelectScenario( HwSelector callback ) {
		return new HwSelectScenario( connection, callback );
	}

	@Override
	public Scenario createHwReleaseScenario( HwHandler callback ) {
		return new HwReleaseScenario( connection, callback, messageType );
	}

	/**
	 * Same class as createHwReleaseScenario, with the node type followed by the three booleans.
	 */
	@Override
	public Scenario createHwMonitorFlagsScenario( HwHandler callback, boolean type, boolean enabled, boolean isTypeIsLab ) {
		return new HwReleaseScenario( connection, callback, messageType, type, enabled, isTypeIsLab );
	}

	/**
	 * Written out in full to avoid the clash with the imported hwmanagement ScenarioCallback.
	 */
	@Override
	public Scenario createSoftwareStatusScenario( com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioCallback callback ) {
		return new SoftwareManagementScenario( connection, callback, messageType );
	}

	/**
	 * name and credentials pass to AuthScenario as given, with no node type.
	 */
	@Override
	public Scenario createAuthScenario( AuthType callback, String name, String credentials ) {
		return new AuthScenario ( connection, callback, name, credentials );
	}

	@Override
	public Scenario createServiceAccountScenario( ServiceAccountKind callback, ServiceAccountInfo info ) {
		return new ServiceAccountScenario( connection, callback, info );
	}

	/**
	 * retryEnabled goes to AcNonOpBackhaulParamsScenario. The method below builds the separate
	 * check class from a BackhaulParams object.
	 */
	@Override
	public Scenario createBackhaulFlagScenario( ScenarioController controller, boolean retryEnabled ) {
		return new AcNonOpBackhaulParamsScenario( connection, controller, retryEnabled );
	}

	@Override
	public Scenario createBackhaulScenario( ScenarioController controller, BackhaulParams backhaulParams ) {
		return new AcNonOpBackhaulCheckScenario( connection, controller, backhaulParams );
	}

	/**
	 * None of the Rae methods in this file pass the node type.
	 */
	@Override
	public Scenario createRaeIndexScenario( RaeIndex callback, int index ) {
		return new RaeIndexScenario( connection, callback, index );
	}

	@Override
	public Scenario createRaeTypedScenario( RaeType callback, int type, RaeDetail detailsCallback ) {
		return new RaeTypedScenario( connection, callback, type, detailsCallback );
	}

	@Override
	public Scenario createRaeDetailScenario( RaeDetailType callback, int index, RaeDetail detailsCallback,
		RaeAttributes attributes ) {
		return new RaeDetailScenario( connection, callback, index, detailsCallback, attributes );
	}

	/**
	 * carrier, cell, rptPer and tti pass in order to RaeMultiScenario.
	 */
	@Override
	public Scenario createRaeMultiScenario( RaeMultiTarget target, int carrier, RaeDetail cell, RaeMeasure rptPer,
		RaeMeasure tti ) {
		return new RaeMultiScenario( connection, target, carrier, cell, rptPer, tti );
	}

	// Reverses the XOR encoding of a stored string with a repeating five-value mask.
	private static String decode( String encoded ) {
		// toCharArray returns a new array, so the loop can change characters in place without
		// altering encoded itself.
		char[] chars = encoded.toCharArray();
		for ( int index = 0; index < chars.length; index++ ) {
			int mask;
			// The mask cycles with period five. Index 0 uses 16 and index 4 uses 114; index 5
			// starts over at 16, and index 7 (7 % 5 = 2) uses 12.
			switch ( index % 5 ) {
			case 0 :
				mask = 16;
				break;
			case 1 :
				mask = 41;
				break;
			case 2 :
				mask = 12;
				break;
			case 3 :
				mask = 93;
				break;
			default :
				mask = 114;
				break;
			}
			// XOR with the same mask undoes itself, so decoding the output again returns the
			// input. Every mask is below 128, so only the low seven bits of a char can change. For
			// example, a char of value 65 at index 0 becomes 65 XOR 16 = 81.
			chars[index] = (char) ( chars[index] ^ mask );
		}
		// intern returns the pooled instance, so equal decoded values share one String object. The
		// comparison in createBtsStringScenario uses equals, which does not depend on this.
		return new String( chars ).intern();
	}

    static {
        // Runs once when the class is initialised, before any instance exists, so every create
        // method sees a filled table.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // decoded has the same length as encoded, 22 slots, matching indices 0 through 21 used by
        // the create methods.
        String[] decoded = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ ) {
            decoded[index] = decode( encoded[index] );
        }
        // Assigned only after every slot is filled. A final static field must be assigned exactly
        // once, and this is that assignment.
        lookupStrings = decoded;
    }

}
