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

public class ScenarioFactory implements ScenarioBuilder {

	private BtsConnection connection;
	private BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS;
	private PerformanceCollector performanceCollector;
	public static boolean toggleState;
	private static final String[] lookupStrings;

    public ScenarioFactory( BtsConnection connection ) {
		this.connection = connection;
	}

	public ScenarioFactory( BtsConnection connection, BtsMessage.NodeType messageType ) {
		this.connection = connection;
        this.messageType = messageType;
	}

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

	public void setMessageType( BtsMessage.NodeType messageType ) {
		this.messageType = messageType;
	}

	private static FileEntry fileTransferSession = null;

	public static void setFileTransferSession(
			FileEntry fileTransferSession ) {
				ScenarioFactory.fileTransferSession = fileTransferSession;
	}

	public static FileEntry getFileTransferSessionCopy() {
		return ( fileTransferSession == null ) ? null :
			new FileEntry( fileTransferSession.getHost(), fileTransferSession.getPort(), fileTransferSession.getUser(), fileTransferSession.getPassword() );
	}

	@Override
	public final Scenario createCommissioningScenario( CommissioningListener listener ) {
		return new CommissioningScenario( listener, connection );
	}

	@Override
	public final Scenario createFrequencyDifferenceScenario(
			FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode _case,
			FrequencyDifferenceConfig.Range limit,  FrequencyDifferenceConfig.Options options ) {
		return new FrequencyDifferenceFlow( connection, listener, _case, limit, options, messageType );
	}

	@Override
	public final Scenario createFrequencyDifferenceBasicScenario(
			FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode _case,
			FrequencyDifferenceConfig.Range limit ) {
		return new FrequencyDifferenceFlow( connection, listener, _case, limit, messageType );
	}

	@Override
	public final Scenario createHwPortScenario( HwPort port, HwPort.Flags flags, int value, int index, HwPort.Mode mode ) {
		return new HwPortScenario( connection, port, flags, value, index, mode , messageType );
	}

	@Override
	public final Scenario createHwBoardScenario( HwBoard gl, boolean flags) {
		return new InterruptibleScenario( connection, gl, flags, messageType );
	}

	@Override
	public final Scenario createGpsScenario( com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioCallback complete,
			int precision, boolean fixLocation ) {
				return new GpsStartScenario( connection, complete, precision, fixLocation , messageType );
	}

	@Override
	public final Scenario createGpsStatusScenario ( ScenarioResetCallback complete, int precision ) {
		return new GpsResetScenario ( connection, complete, precision );
	}

	@Override
	public Scenario createRaeScenario( RaeTarget callback, int count ) {
		return new RaeScenario( connection, callback, count );
	}

	@Override
	public final Scenario createTechLogMapScenario( BtsControl startAddress, String unit,
			int count, Map<Long, Long> endAddress ) {
		return new TechLogResultScenario( connection, startAddress, unit, count, endAddress, messageType );
	}

	@Override
	public final Scenario createTechLogListScenario( BtsControl params, int setting, List<ScenarioEntry> startAddress ) {
		return new TechLogResultScenario( connection, params, setting, startAddress, messageType );
	}

	@Override
	public final Scenario createTechLogScenario( BtsControl cmd2 ) {
		return new TechLogResultScenario( connection, cmd2 );
	}

	@Override
	public final Scenario createTechLogNamedScenario( BtsControl command, String setting ) {
		return new TechLogResultScenario( connection, command, setting, messageType );
	}

	@Override
	public final Scenario createTechLogFileScenario( BtsControl setting, String value ) {
		return new TechLogDataScenario( connection, setting, value, messageType );
	}

	@Override
	public final Scenario createTechLogIndexedScenario( BtsControl enable, String sync, List<Integer> startAddress ) {
		return new TechLogDataScenario( connection, enable, messageType, sync, startAddress );
	}

	@Override
	public final Scenario createAntennaScenario( AntennaPort callback, int count ) {
		return new AntennaQueryScenario( connection, callback, count, messageType );
	}

	@Override
	public final Scenario createAntennaRangeScenario( AntennaPort destination, int min, float max, float setting ) {
		return new AntennaSettingScenario( connection, destination, min, max, setting, messageType );
	}

	@Override
	public final Scenario createAntennaFlagScenario( AntennaPort destination, int extra, boolean min ) {
		return new AntennaFlagScenario( connection, destination, extra, min, messageType );
	}

	@Override
	public final Scenario createAntennaDataScenario( ScenarioListener gl, int value, Float newValue, Byte[] active ) {
		return new AntennaDataScenario( connection, gl, value, newValue, active, messageType );
	}

	@Override
	public final Scenario createAntennaGainScenario( ScenarioListener glLogger, int alarm, float bInvert, float minSpeed ) {
		return new AntennaDataScenario( connection, glLogger, alarm, bInvert, minSpeed, messageType );
	}

	@Override
	public final Scenario createAntennaIndexScenario( ScenarioListener glLogger, int driver, int setting ) {
		return new AntennaIndexScenario( connection, glLogger, driver, setting, messageType );
	}

	@Override
	public final Scenario createAntennaTiltScenario( ScenarioListener alarmLogger, int alarm, int slaveId, float setting ) {
		return new AntennaConfigScenario( connection, alarmLogger, alarm, slaveId, setting, messageType );
	}

	@Override
	public final Scenario createPerformanceScenario( PerformanceType itemsHeader, FileSetHandle itemsRow,
			String normalMaxValuesLimit, Map itemsDetail, boolean defaultValues ) {
				if ( performanceCollector == null ) {
					performanceCollector = new PerformanceCollector( connection );
				}
				return new PerformanceScenario( connection, itemsHeader, itemsRow, performanceCollector, 
					normalMaxValuesLimit, itemsDetail, defaultValues, messageType );
	}

	@Override
	public final Scenario createTypedPerformanceScenario( PerformanceTarget gl, PerformanceType itemsHeader, FileSetHandle itemsRow,
			String normalMaxValuesLimit, Map itemsDetail, boolean defaultValues ) {
				if ( performanceCollector == null ) {
					performanceCollector = new PerformanceCollector( connection );
				}
				performanceCollector.setTarget( gl );
				return new PerformanceScenario( connection, itemsHeader, itemsRow, performanceCollector,
					normalMaxValuesLimit, itemsDetail, defaultValues, messageType );
	}

	@Override
	public final Scenario createFrequencyScenario( FrequencyDifferenceSource register, FileSetHandle gl ) {
		return new FrequencyDifferenceScenario( connection, gl, register, messageType );
	}

	@Override
	public final Scenario createSoftwareFileScenario( FileSetHandle mibItem, File dpmConfig,
			boolean combo ) {
				return new FileTransferScenario( connection, mibItem, dpmConfig, combo, messageType );
	}

	@Override
	public final Scenario createSoftwareTargetScenario( FileSetHandle prev, SoftwareTarget softwareVersion, File pathname,
			boolean timestamp ) {
				return new FileTransferScenario( connection, prev, softwareVersion, pathname, timestamp, messageType );
	}

	@Override
	public final Scenario createSoftwareScenario( FileSetHandle prev ) {
		return new SoftwareInstallScenario( connection, prev, messageType );
	}

	@Override
	public final Scenario createLicenceNamedScenario( LicenceListener listener, String data ) {
		return new LicenceNamedScenario( connection, listener, data, messageType );
	}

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

	@Override
	public final Scenario createLicenceCheckScenario( LicenceListener listener, String authCode ) {
		return new LicenceCheck( connection, listener, authCode, messageType );
	}

	@Override
	public final Scenario createFrequencyListScenario( FrequencyDifferenceTarget flagSet ) {
		return new FrequencyStatus( connection, flagSet, messageType );
	}

	@Override
	public final Scenario createFrequencyStatusScenario( FrequencyDifferenceTarget flagSet ) {
		return new FrequencyRefresh( connection, flagSet, messageType );
	}

	@Override
	public final Scenario createFrequencyIndexScenario( FrequencyDifferenceTarget flagSet, int index ) {
		return new FrequencyIndexScenario( connection, flagSet, index, messageType );
	}

	@Override
	public final Scenario createBtsTestScenario( BtsTest2 callback, int value, float recoveryTime,
			Vector params, Vector activationInfo, Vector defaultParams, Vector networkMode, Vector newValue,
			boolean isHardware, String context, int preShutdownTime, int pingInterval ) {
				return new BtsScenarioTest( connection, callback, value, recoveryTime,
				params, activationInfo, defaultParams, networkMode, newValue, isHardware, context, preShutdownTime, pingInterval, messageType );
	}

	@Override
	public Scenario createBtsTestVectorScenario( BtsTest2 listLogger, int min, float params, Vector activationInfo,
		boolean defaultParams, String networkMode, int logger, int preShutdownTime, String context ) {
		return new BtsScenarioTest( connection, listLogger, min, params, activationInfo,
			defaultParams, networkMode, logger, preShutdownTime, context, messageType );
	}

	@Override
	public Scenario createBtsTestListScenario( BtsTest2 listLogger, int min, Vector activationInfo,
		boolean defaultParams, String networkMode, int logger, int preShutdownTime, String context ) {
		return new BtsScenarioTest( connection, listLogger, min, activationInfo,
			defaultParams, networkMode, logger, preShutdownTime, context, messageType );
	}

	@Override
	public Scenario createBtsTestNamedScenario( BtsTest2 listLogger, int min, Vector networkMode, String recoveryTime,
		int logger, int preShutdownTime, String context ) {
		return new BtsScenarioTest( connection, listLogger, min, networkMode, recoveryTime,
			logger, preShutdownTime, context, messageType );
	}

	@Override
	public Scenario createBtsTestOrderedScenario( BtsTest2 listLogger, Vector context, int defaultParams, String upperBound, int lowerBound, int preShutdownTime, String next ) {
			return new BtsScenarioTest( connection, listLogger, context, defaultParams, upperBound, lowerBound, preShutdownTime, next, messageType );
	}

	@Override
	public final Scenario createBtsSessionScenario( BtsListener connectionState, String serviceLogger, int state ) {
		return new ScenarioRunner( connection, connectionState, serviceLogger, state, messageType );
	}

	@Override
	public final Scenario createBtsMeasureScenario( ScenarioStates callback, ScenarioStates.TestLevel extra, String time ) {
		return new BtsInitializationScenario( connection, callback, extra, time, messageType );
	}

	@Override
	public final Scenario createRfTestListScenario( RfTestConfig params, RfTestConfig.Mode data, List<ReportItem> setting ) {
		return new RfTestScenario( connection, params, data, setting );
	}

	@Override
	public final Scenario createRfTestScenario( RfTestConfig params, RfTestConfig.Mode data, ReportItem setting ) {
		return new RfTestScenario( connection, params, data, setting );
	}

	@Override
	public final Scenario createBtsLongScenario( ScenarioStates callback, long timeout, String time ) {
		return new ResetTestScenario( connection, callback, timeout, time, messageType );
	}

	@Override
	public final Scenario createBtsQueryScenario( BtsRequest callback ) {
		return new BtsRequestScenario( connection, callback, messageType );
	}

	@Override
	public final Scenario createBtsEventScenario( BtsTest2 callback, BtsTest setting ) {
		return new BtsEventScenario( connection, callback, setting, messageType );
	}

	@Override
	public final Scenario createBtsDurationScenario( BtsTest2 callback, BtsListener testStateChangeListener,
			int timeout, int param, int _case, long delay, int status ) {
				return new BtsScenarioTask( connection, callback, testStateChangeListener,
			timeout, param, _case, delay, status, messageType );
	}

	@Override
	public final Scenario createHwUnitScenario( HwUnit callback, int count ) {
		return new HwUnitScenario( connection, callback, count, messageType );
	}

	@Override
	public final Scenario createBtsStringScenario( BtsTest2 callback, BtsListener testStateChangeListener,
		int index, int checkboxs, String value, int setting ) {
		if ( value.equals(lookupStrings[20]) ) {
			return new BtsScenarioTest2( connection, callback, lookupStrings[21], index, checkboxs );
		}
		return new BtsScenarioTask( connection, callback, testStateChangeListener,
			index, checkboxs, value, setting );
	}

	@Override
	public Scenario createBtsCounterScenario( BtsTest2 gl, int value, int index, int settingId, long key, long limit ) {
		return new BtsScenarioTest2( connection, gl, lookupStrings[18],
			value, index, settingId, key, limit, null, messageType );
	}

	@Override
	public Scenario createBtsCounterFlagScenario( BtsTest2 gl, int value, int index,
		int settingId, long key, long limit, boolean hideMouseReleased ) {
		return new BtsScenarioTest2( connection, gl, lookupStrings[4],
			value, index, settingId, key, limit, Boolean.valueOf( hideMouseReleased ), messageType );
	}

	@Override
	public Scenario createBtsIndexedScenario( BtsTest2 listLogger, int min, int antenna, int modulation, long logger, long preShutdownTime, int newValue, String defaultParams ) {
		return new BtsScenarioTest2( connection, listLogger, lookupStrings[6],
			min, antenna, modulation, logger, preShutdownTime, newValue, defaultParams, null, messageType );
	}

	@Override
	public Scenario createBtsIndexedFlagScenario( BtsTest2 listLogger, int min, int antenna, int bandwidth, long logger, long delay, int errors, String defaultParams, boolean group ) {
		return new BtsScenarioTest2( connection, listLogger, lookupStrings[11],
			min, antenna, bandwidth, logger, delay, errors, defaultParams, Boolean.valueOf( group ), messageType );
	}

	@Override
	public Scenario createBtsFloatScenario( BtsTest2 callback, int value, int setting, int extra, long delay, float operation, long duration ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[1],
			value, setting, extra, delay, 3L, operation, duration, null, messageType );
	}

	@Override
	public Scenario createBtsFloatFlagScenario( BtsTest2 callback, int value, int setting, int extra, long delay, float checkboxs, long period, boolean vertical ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[0],
			value, setting, extra, delay, 3L, checkboxs, period, Boolean.valueOf( vertical ), messageType );
	}

	@Override
	public Scenario createBtsRangeScenario( BtsTest2 listLogger, int min, int antenna, int modulation, long logger, long preShutdownTime ) {
		return new BtsScenarioTest2( connection, listLogger, lookupStrings[15],
			min, antenna, modulation, logger, preShutdownTime, null, messageType );
	}

	@Override
	public Scenario createBtsRangeFlagScenario( BtsTest2 callback, int value, int index, int settingId, long key, long limit, boolean hideMouseReleased ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[8],
			value, index, settingId, key, limit, Boolean.valueOf( hideMouseReleased ), messageType );
	}

	@Override
	public Scenario createBtsSpanScenario( BtsTest2 callback, int value, int index, int settingId, long key, long limit ) {
		return new BtsScenarioTest2( connection, callback, value, index, settingId, key, limit, lookupStrings[2], messageType );
	}

	@Override
	public Scenario createBtsTripleScenario( BtsTest2 callback, int value, int index, int settingId, long key, long limit, long duration ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[16],
			value, index, settingId, key, limit, duration, null, messageType );
	}

	@Override
	public Scenario createBtsTripleFlagScenario( BtsTest2 callback, int value, int setting, int checkbox, long delay, long _case, long index, boolean typeId ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[14],
			value, setting, checkbox, delay, _case, index, Boolean.valueOf( typeId ), messageType );	
	}

	@Override
	public Scenario createBtsTripleIndexedScenario( BtsTest2 callback, int value, int settingId,
		int alarmId, long alarmOnValue, long alarmOffValue, long period, int index, String field ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[7],
			value, settingId, alarmId, alarmOnValue, alarmOffValue, period, index, field, null, messageType );
	}

	@Override
	public Scenario createBtsTripleIndexedFlagScenario( BtsTest2 callback, int value,
		int settingId, int alarmId, long alarmOnValue, long alarmOffValue, long period, int index, String field, boolean typeId ) {
		final boolean s = toggleState;
		Scenario gl = new BtsScenarioTest2( connection, callback, lookupStrings[19],
			value, settingId, alarmId, alarmOnValue, alarmOffValue, period, index, field, Boolean.valueOf( typeId ), messageType );	
		if ( CoreAssetSettings.enabled ) {
			toggleState = !s;
		}
		return gl;
	}

	@Override
	public Scenario createBtsTripleNamedScenario( BtsTest2 callback, int value, int setting, int alarmId,
		long alarmOnValue, long lower, long settingId, int index, String field ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[5],
			value, setting, alarmId, alarmOnValue, lower, settingId, index, field, null, messageType );	
	}

	@Override
	public Scenario createBtsTripleNamedFlagScenario( BtsTest2 callback, int value, int setting,
		int alarmId, long alarmOnValue, long alarmOffValue, long settingId, int index, String field, boolean typeId ) {
		final boolean s = toggleState;
		Scenario gl = new BtsScenarioTest2( connection, callback, lookupStrings[10],
			value, setting, alarmId, alarmOnValue, alarmOffValue, settingId, index, field, Boolean.valueOf( typeId ), messageType );	
		if ( s ) {
			CoreAssetSettings.enabled = !CoreAssetSettings.enabled;
		}
		return gl;
	}

	@Override
	public Scenario createBtsTripleRangeScenario( BtsTest2 listLogger, int min, int antenna, int modulation, long logger, long preShutdownTime, long defaultParams ) {
		return new BtsScenarioTest2( connection, listLogger, lookupStrings[17],
			min, antenna, modulation, logger, preShutdownTime, defaultParams, null, messageType );
	}

	@Override
	public Scenario createBtsTripleRangeFlagScenario( BtsTest2 callback, int value, int setting,
		int alarmId, long alarmOnValue, long lower, long alarmOff, boolean hideMouseReleased ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[12],
			value, setting, alarmId, alarmOnValue, lower, alarmOff, Boolean.valueOf( hideMouseReleased ), messageType );	
	}

	@Override
	public Scenario createBtsLabelScenario( BtsTest2 callback, int value, String index ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[13],
			value, index, messageType );
	}

	@Override
	public Scenario createBtsLabelIndexScenario( BtsTest2 gl2, int version, String threshold, int id ) {
		return new BtsScenarioTest2( connection, gl2, lookupStrings[3],
			version, threshold, id, messageType );
	}

	@Override
	public Scenario createBtsLabelRangeScenario( BtsTest2 callback, int setting, String index, int startAngle, int endAngle ) {
		return new BtsScenarioTest2( connection, callback, lookupStrings[9],
			setting, index, startAngle, endAngle, messageType );
	}

	@Override
	public Scenario createBtsLabelSessionScenario( BtsTest2 r, BtsListener chart, int sign, String dateAnchor, int refreshRate, int validThreshold ) {
		return new BtsScenarioTask( connection, r, chart, sign, dateAnchor, refreshRate, validThreshold, messageType );
	}

	@Override
	public Scenario createBtsLabelSessionIndexScenario( BtsTest2 callback, BtsListener testStateChangeListener, int doStateChange, String port, int settingId, int startWith, int index ) {
		return new BtsScenarioTask( connection, callback, testStateChangeListener, doStateChange, port, settingId, startWith, index );
	}

	@Override
	public Scenario createBtsMapScenario( Map<String, Object> m ) {
		return new BtsScenarioTask( connection, m );
	}

	@Override
	public Scenario createBtsFullScenario( BtsTest2 callback, BtsListener testStateChangeListener,
		int timeout, String param, int _case, int index, int status, boolean value, int brightness, int contrast, int saturation, int hue, String context ) {
		return new BtsScenarioTask( connection, callback, testStateChangeListener,
			timeout, param, _case, index, status, value, brightness, contrast, saturation, hue, context );
	}

	@Override
	public Scenario createBtsBooleanScenario( BtsTarget callback, Boolean isRetryIsUsedNode ) {
		return new BtsInitScenario( connection, callback, isRetryIsUsedNode, messageType );
	}

	@Override
	public Scenario createBatteryBackupScenario( BatteryBackupTarget callback ) {
		return new BatteryBackupScenario( connection, callback );
	}

	@Override
	public Scenario createFrequencyMonitorScenario( FrequencyMonitorConfig listener ) {
		return new FrequencyMonitorScenario( connection, listener, messageType );
	}

	@Override
	public Scenario createSoftwareInstallScenario( FileSetHandle prev ) {
		return new SoftwareInstallScenario( connection, prev, messageType );
	}

	@Override
	public Scenario createResetBooleanScenario( BtsTarget callback, Boolean isRetryNode ) {
		return new ResetRequestScenario( connection, callback, isRetryNode, messageType );
	}

	@Override
	public Scenario createResetScenario( BtsTarget callback ) {
		return new ResetScenario( connection, callback, messageType );
	}

	@Override
	public Scenario createResetFlagsScenario( BtsTarget callback, boolean type, boolean enabled, boolean isTypeIsLab ) {
		return new ResetFlagsScenario( connection, callback, messageType, type, enabled, isTypeIsLab ); 
	}

	@Override
	public Scenario createResetIndexScenario( BtsTarget callback, int index ) {
		return new ResetScenario( connection, callback, index, messageType );
	}

	@Override
	public Scenario createHwScenario( HwChangeListener listener ) {
		return new HwChangeScenario( connection, listener, messageType );
	}

	@Override
	public Scenario createCabinetScenario( CabinetTestCallback callback, int value, boolean launch, int threshold,
		int lower, int retryCount, int retryDelay, int port, int baudRateIndex, int dataBitsIndex ) {
		return new CabinetTestScenario( connection, callback, value, launch, threshold, lower, retryCount, 
			retryDelay, port, baudRateIndex, dataBitsIndex, messageType );
	}

	@Override
	public Scenario createFileOpScenario( FileOperationType driver, int value, long timeout ) {
		return new FileOperationParamScenario( connection, driver, value, timeout );
	}

	@Override
	public Scenario createFileOpRangeScenario( FileOperationType driver, int min, long preShutdownTime, long postLaunchTime ) {
		return new FileOperationParamScenario( connection, driver, min, preShutdownTime, postLaunchTime );
	}

	@Override
	public Scenario createFileOpIndexScenario( FileSetListener listLogger, int min ) {
		return new FileSetTransfer( connection, listLogger, min, messageType );
	}

	@Override
	public Scenario createFileOpTripleScenario( FileSetListener listLogger, int min, int antenna, int oldAntenna ) {
		return new FileSetTransfer( connection, listLogger, min, messageType, antenna, oldAntenna );
	}

	@Override
	public Scenario createFileOpPairScenario( FileSetListener listLogger, int min, int antenna ) {
		return new FileSetTransfer( connection, listLogger, min, antenna, messageType );
	}

	@Override
	public Scenario createFileOpNamedScenario( FileSetListener listLogger, int min, String antenna, int oldAntenna, int oldBandwidth ) {
		return new FileSetTransfer( connection, listLogger, min, antenna, oldAntenna, oldBandwidth );
	}

	@Override
	public Scenario createFileOpPathScenario( FileOperationKind source, int count, String callback ) {
		return new FileOperationOptionsScenario( connection, source, count, callback, Boolean.valueOf( true ), messageType );
	}

	@Override
	public Scenario createFileOpPathFlagScenario( FileOperationKind source, int count, String callback,
		boolean hideAfterAction, String successString, String failString, String oldFreq ) {
		return new FileOperationOptionsScenario( connection, source, count, callback, 
			Boolean.valueOf( hideAfterAction ), successString, failString, oldFreq, -1L, messageType );
	}

	@Override
	public Scenario createFileOpCountScenario( FileOperationKind source, int count, String callback,
		Boolean operations, int previousCount, int lineCount ) {
		return new FileOperationOptionsScenario( connection, source, count, callback, operations, previousCount, lineCount );
	}

	@Override
	public Scenario createFileOpPathTimedScenario( FileOperationKind source, int count, String callback,
		boolean hideAfterAction, String successString, String failString, String oldFreq, long time ) {
		return new FileOperationOptionsScenario( connection, source, count, callback, 
			Boolean.valueOf( hideAfterAction ), successString, failString, oldFreq, time, messageType );
	}

	@Override
	public Scenario createFileOpFlagScenario( FileOperationKind source, int count, String callback, boolean newAlarm ) {
		return new FileOperationOptionsScenario( connection, source, count, callback, Boolean.valueOf( newAlarm ), messageType );
	}

	@Override
	public Scenario createAntennaFileScenario( FileSetHandle prev, File dpmConfig ) {
		return new AntennaFileTransferScenario( connection, prev, dpmConfig, messageType );
	}

	@Override
	public Scenario createHwNamedScenario( HwTarget gl, int i, String sync ) {
		return new HwScenarioRequest ( connection, gl, i, sync, messageType );	
	}

	@Override
	public Scenario createHwIndexScenario( HwTarget gl, int i ) {
		return new HwScenarioRequest ( connection, gl, i, messageType );
	}

	@Override
	public Scenario createHwStringScenario( HwTarget gl, String sync ) {
		return new HwScenarioRequest ( connection, gl, sync, messageType );
	}

	@Override
	public Scenario createHwDeviceScenario( ScenarioCallback callback, ScenarioCallback.ScenarioCallbackListener logger ) {
		return new HwManagementScenario( connection, callback, logger, messageType );
	}

	@Override
	public Scenario createHwModuleScenario( HwModule callback, String module ) {
		return new HwModuleScenario( connection, callback, module, messageType );
	}

	@Override
	public final Scenario createHwStateScenario( com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener callback,
	boolean newValue, String command ) {
		return new HwCreateScenario( connection, callback, newValue, command, messageType );
	}

	@Override
	public Scenario createHwConfigScenario( HwConfig listener, int port, String path, HwConfig.Type baudrate ) {
		return new HwConfigScenario( connection, listener, port, path, baudrate, messageType );
	}

	@Override
	public Scenario createTechLogCollectScenario( TechLogTransfer setting, FileSetHandle prev, String idSetting,
		String path, boolean include_log, List<String> checkboxs ) {
		return new TechLogTransferScenario( connection, setting, prev, idSetting, path, include_log, checkboxs,
			false, messageType );
	}

	@Override
	public Scenario createTechLogCollectFlagScenario( TechLogTransfer setting, FileSetHandle prev, String idSetting,
		String path, boolean include_log, List<String> checkboxs, boolean enableMultiSelect ) {
		return new TechLogTransferScenario( connection, setting, prev, idSetting, path, include_log, checkboxs,
			enableMultiSelect, messageType );
	}

	@Override
	public Scenario createTechLogSimpleScenario( TechLogTransfer setting, FileSetHandle prev, String idSetting,
		String path, boolean include_log ) {
		return new TechLogTransferScenario( connection, setting, prev, idSetting, path, include_log,
			false, messageType );
	}

	@Override
	public Scenario createTechLogDualFlagScenario( TechLogTransfer setting, FileSetHandle prev, String idSetting,
		String path, boolean include_log, boolean enableMultiSelect ) {
		return new TechLogTransferScenario( connection, setting, prev, idSetting, path, include_log, 
			enableMultiSelect, messageType );
	}

	@Override
	public Scenario createTechLogListScenario( TechLogTransfer setting, FileSetHandle prev, String initialSetting, String path, List<String> checkboxs, boolean include_log ) {
		return new TechLogFileScenario( connection, setting, prev, initialSetting, path, checkboxs, include_log, messageType );
	}

	@Override
	public Scenario createTechLogFilterScenario( TechLogSource setting, BiPredicate<String, Integer> logFilter ) {
		return new TechLogFileTransfer( connection, setting, messageType, logFilter );
	}

	@Override
	public Scenario createTechLogSourceScenario( TechLogSource setting ) {
		return new TechLogFileTransfer( connection, setting, messageType );
	}

	@Override
	public Scenario createTechLogRecordScenario( TechLogHeader setting, List<Flags> expiredFilter ) {
		return new TechLogRequestScenario( connection, setting, expiredFilter, messageType );
	}

	@Override
	public Scenario createTechLogHeaderScenario( TechLogHeader header ) {
		return new TechLogHeaderScenario( connection, header, messageType );
	}

	@Override
	public Scenario createFileOpListScenario( FileOperationListener fileList, List<String> gl ) {
		return new FileOperationScenario( connection, fileList, 121, gl, messageType );
	}

	@Override
	public Scenario createTechLogKeyScenario( TechLogKey setting ) {
		return new TechLogKeyScenario( connection, setting, messageType );
	}

	@Override
	public Scenario createFileOpFileScenario( FileSetListener listLogger, String antenna, File oldAntenna ) {
		return new FileSetTransfer( connection, listLogger, 121, antenna, oldAntenna );
	}

	@Override
	public Scenario createSfpDataMonitoringScenario( ProgressListener gl ) {
		return new SfpDataMonitoringScenario( connection, gl, messageType );
	}

	@Override
	public Scenario createVswrMonitorScenario( List<Integer> gl, MonitorReporter driver ) {
		return new VswrMonitor( connection, gl, driver, messageType );
	}

	@Override
	public Scenario createVswrIndexedMonitorScenario( List<Integer> gl, int index, MonitorReporter driver ) {
		return new VswrMonitor( connection, gl, index, driver, messageType );
	}

	@Override
	public Scenario createHwPairScenario( ResultHandler callback, HwManagementState setup ) {
		return new HwScenarioHandler( connection, callback, setup, messageType );
	}

	@Override
	public Scenario createHwSelectScenario( HwSelector callback ) {
		return new HwSelectScenario( connection, callback );
	}

	@Override
	public Scenario createHwReleaseScenario( HwHandler callback ) {
		return new HwReleaseScenario( connection, callback, messageType );
	}

	@Override
	public Scenario createHwMonitorFlagsScenario( HwHandler callback, boolean type, boolean enabled, boolean isTypeIsLab ) {
		return new HwReleaseScenario( connection, callback, messageType, type, enabled, isTypeIsLab );
	}

	@Override
	public Scenario createSoftwareStatusScenario( com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioCallback callback ) {
		return new SoftwareManagementScenario( connection, callback, messageType );
	}

	@Override
	public Scenario createAuthScenario( AuthType type, String name, String credentials ) {
		return new AuthScenario ( connection, type, name, credentials );
	}

	@Override
	public Scenario createServiceAccountScenario( ServiceAccountKind accountKind, ServiceAccountInfo serviceAccountInfo ) {
		return new ServiceAccountScenario( connection, accountKind, serviceAccountInfo );
	}

	@Override
	public Scenario createBackhaulFlagScenario( ScenarioController controller, boolean backhaulHealth ) {
		return new AcNonOpBackhaulParamsScenario( connection, controller, backhaulHealth );
	}

	@Override
	public Scenario createBackhaulScenario( ScenarioController controller, BackhaulParams backhaulParams ) {
		return new AcNonOpBackhaulCheckScenario( connection, controller, backhaulParams );
	}

	@Override
	public Scenario createRaeIndexScenario( RaeIndex callback, int count ) {
		return new RaeIndexScenario( connection, callback, count );
	}

	@Override
	public Scenario createRaeTypedScenario( RaeType callback, int count, RaeDetail detailsCallback ) {
		return new RaeTypedScenario( connection, callback, count, detailsCallback );
	}

	@Override
	public Scenario createRaeDetailScenario( RaeDetailType testParams, int params, RaeDetail name,
		RaeAttributes testAttributes ) {
		return new RaeDetailScenario( connection, testParams, params, name, testAttributes );
	}

	@Override
	public Scenario createRaeMultiScenario( RaeMultiTarget target, int carrier, RaeDetail cell, RaeMeasure rptPer,
		RaeMeasure tti ) {
		return new RaeMultiScenario( connection, target, carrier, cell, rptPer, tti );
	}

	// Reverses the XOR encoding of a stored string with a repeating five-value mask.
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int index = 0; index < chars.length; index++ ) {
			int mask;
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
			chars[index] = (char) ( chars[index] ^ mask );
		}
		return new String( chars ).intern();
	}

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ ) {
            decoded[index] = decode( encoded[index] );
        }
        lookupStrings = decoded;
    }

}
