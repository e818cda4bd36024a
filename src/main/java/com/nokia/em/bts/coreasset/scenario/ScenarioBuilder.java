package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaPort;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAttributes;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetail;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetailType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndex;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMeasure;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMultiTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.MonitorReporter;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthType;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ReportItem;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ProgressListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationKind;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationType;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTarget;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyMonitorConfig;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioResetCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBoard;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModule;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPort;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelector;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceTarget;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceType;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountInfo;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountKind;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTarget;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BtsControl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Flags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHeader;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKey;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Builds the scenarios the core asset offers; each one talks to the BTS and
 * reports to the listener it is given.
 */
public interface ScenarioBuilder {

	Scenario createCommissioningScenario(CommissioningListener listener);

	Scenario createFrequencyDifferenceScenario(FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode _case, FrequencyDifferenceConfig.Range limit, FrequencyDifferenceConfig.Options options);

	Scenario createFrequencyDifferenceBasicScenario(FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode _case, FrequencyDifferenceConfig.Range limit);

	Scenario createHwPortScenario(HwPort port, HwPort.Flags flags, int value, int index, HwPort.Mode mode);

	Scenario createHwBoardScenario(HwBoard gl, boolean flags);

	Scenario createGpsScenario(com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioCallback complete, int precision, boolean fixLocation);

	Scenario createGpsStatusScenario(ScenarioResetCallback complete, int precision);

	Scenario createRaeScenario(RaeTarget callback, int count);

	Scenario createTechLogMapScenario(BtsControl startAddress, String unit, int count, Map<Long, Long> endAddress);

	Scenario createTechLogListScenario(BtsControl params, int setting, List<ScenarioEntry> startAddress);

	Scenario createTechLogScenario(BtsControl cmd2);

	Scenario createTechLogNamedScenario(BtsControl command, String setting);

	Scenario createTechLogFileScenario(BtsControl setting, String value);

	Scenario createTechLogIndexedScenario(BtsControl enable, String sync, List<Integer> startAddress);

	Scenario createAntennaScenario(AntennaPort callback, int count);

	Scenario createAntennaRangeScenario(AntennaPort destination, int min, float max, float setting);

	Scenario createAntennaFlagScenario(AntennaPort destination, int extra, boolean min);

	Scenario createAntennaDataScenario(ScenarioListener gl, int value, Float newValue, Byte[] active);

	Scenario createAntennaGainScenario(ScenarioListener glLogger, int alarm, float bInvert, float minSpeed);

	Scenario createAntennaIndexScenario(ScenarioListener glLogger, int driver, int setting);

	Scenario createAntennaTiltScenario(ScenarioListener alarmLogger, int alarm, int slaveId, float setting);

	Scenario createPerformanceScenario(PerformanceType itemsHeader, FileSetHandle itemsRow, String normalMaxValuesLimit, Map itemsDetail, boolean defaultValues);

	Scenario createTypedPerformanceScenario(PerformanceTarget gl, PerformanceType itemsHeader, FileSetHandle itemsRow, String normalMaxValuesLimit, Map itemsDetail, boolean defaultValues);

	Scenario createFrequencyScenario(FrequencyDifferenceSource register, FileSetHandle gl);

	Scenario createSoftwareFileScenario(FileSetHandle mibItem, File dpmConfig, boolean combo);

	Scenario createSoftwareTargetScenario(FileSetHandle prev, SoftwareTarget softwareVersion, File pathname, boolean timestamp);

	Scenario createSoftwareScenario(FileSetHandle prev);

	Scenario createLicenceNamedScenario(LicenceListener listener, String data);

	Scenario createLicenceTimedScenario(LicenceListener listener, long id);

	Scenario createLicenceKeyScenario(LicenceListener listener, String code);

	Scenario createLicenceScenario(LicenceListener listener);

	Scenario createLicenceCheckScenario(LicenceListener listener, String authCode);

	Scenario createFrequencyListScenario(FrequencyDifferenceTarget flagSet);

	Scenario createFrequencyStatusScenario(FrequencyDifferenceTarget flagSet);

	Scenario createFrequencyIndexScenario(FrequencyDifferenceTarget flagSet, int index);

	Scenario createBtsTestScenario(BtsTest2 callback, int value, float recoveryTime, Vector params, Vector activationInfo, Vector defaultParams, Vector networkMode, Vector newValue, boolean isHardware, String context, int preShutdownTime, int pingInterval);

	Scenario createBtsTestVectorScenario(BtsTest2 listLogger, int min, float params, Vector activationInfo, boolean defaultParams, String networkMode, int logger, int preShutdownTime, String context);

	Scenario createBtsTestListScenario(BtsTest2 listLogger, int min, Vector activationInfo, boolean defaultParams, String networkMode, int logger, int preShutdownTime, String context);

	Scenario createBtsTestNamedScenario(BtsTest2 listLogger, int min, Vector networkMode, String recoveryTime, int logger, int preShutdownTime, String context);

	Scenario createBtsTestOrderedScenario(BtsTest2 listLogger, Vector context, int defaultParams, String upperBound, int lowerBound, int preShutdownTime, String next);

	Scenario createBtsSessionScenario(BtsListener connectionState, String serviceLogger, int state);

	Scenario createBtsMeasureScenario(ScenarioStates callback, ScenarioStates.TestLevel extra, String time);

	Scenario createRfTestListScenario(RfTestConfig params, RfTestConfig.Mode data, List<ReportItem> setting);

	Scenario createRfTestScenario(RfTestConfig params, RfTestConfig.Mode data, ReportItem setting);

	Scenario createBtsLongScenario(ScenarioStates callback, long timeout, String time);

	Scenario createBtsQueryScenario(BtsRequest callback);

	Scenario createBtsEventScenario(BtsTest2 callback, BtsTest setting);

	Scenario createBtsDurationScenario(BtsTest2 callback, BtsListener testStateChangeListener, int timeout, int param, int _case, long delay, int status);

	Scenario createHwUnitScenario(HwUnit callback, int count);

	Scenario createBtsStringScenario(BtsTest2 callback, BtsListener testStateChangeListener, int index, int checkboxs, String value, int setting);

	Scenario createBtsCounterScenario(BtsTest2 gl, int value, int index, int settingId, long key, long limit);

	Scenario createBtsCounterFlagScenario(BtsTest2 gl, int value, int index, int settingId, long key, long limit, boolean hideMouseReleased);

	Scenario createBtsIndexedScenario(BtsTest2 listLogger, int min, int antenna, int modulation, long logger, long preShutdownTime, int newValue, String defaultParams);

	Scenario createBtsIndexedFlagScenario(BtsTest2 listLogger, int min, int antenna, int bandwidth, long logger, long delay, int errors, String defaultParams, boolean group);

	Scenario createBtsFloatScenario(BtsTest2 callback, int value, int setting, int extra, long delay, float operation, long duration);

	Scenario createBtsFloatFlagScenario(BtsTest2 callback, int value, int setting, int extra, long delay, float checkboxs, long period, boolean vertical);

	Scenario createBtsRangeScenario(BtsTest2 listLogger, int min, int antenna, int modulation, long logger, long preShutdownTime);

	Scenario createBtsRangeFlagScenario(BtsTest2 callback, int value, int index, int settingId, long key, long limit, boolean hideMouseReleased);

	Scenario createBtsSpanScenario(BtsTest2 callback, int value, int index, int settingId, long key, long limit);

	Scenario createBtsTripleScenario(BtsTest2 callback, int value, int index, int settingId, long key, long limit, long duration);

	Scenario createBtsTripleFlagScenario(BtsTest2 callback, int value, int setting, int checkbox, long delay, long _case, long index, boolean typeId);

	Scenario createBtsTripleIndexedScenario(BtsTest2 callback, int value, int settingId, int alarmId, long alarmOnValue, long alarmOffValue, long period, int index, String field);

	Scenario createBtsTripleIndexedFlagScenario(BtsTest2 callback, int value, int settingId, int alarmId, long alarmOnValue, long alarmOffValue, long period, int index, String field, boolean typeId);

	Scenario createBtsTripleNamedScenario(BtsTest2 callback, int value, int setting, int alarmId, long alarmOnValue, long lower, long settingId, int index, String field);

	Scenario createBtsTripleNamedFlagScenario(BtsTest2 callback, int value, int setting, int alarmId, long alarmOnValue, long alarmOffValue, long settingId, int index, String field, boolean typeId);

	Scenario createBtsTripleRangeScenario(BtsTest2 listLogger, int min, int antenna, int modulation, long logger, long preShutdownTime, long defaultParams);

	Scenario createBtsTripleRangeFlagScenario(BtsTest2 callback, int value, int setting, int alarmId, long alarmOnValue, long lower, long alarmOff, boolean hideMouseReleased);

	Scenario createBtsLabelScenario(BtsTest2 callback, int value, String index);

	Scenario createBtsLabelIndexScenario(BtsTest2 gl2, int version, String threshold, int id);

	Scenario createBtsLabelRangeScenario(BtsTest2 callback, int setting, String index, int startAngle, int endAngle);

	Scenario createBtsLabelSessionScenario(BtsTest2 r, BtsListener chart, int sign, String dateAnchor, int refreshRate, int validThreshold);

	Scenario createBtsLabelSessionIndexScenario(BtsTest2 callback, BtsListener testStateChangeListener, int doStateChange, String port, int settingId, int startWith, int index);

	Scenario createBtsMapScenario(Map<String, Object> m);

	Scenario createBtsFullScenario(BtsTest2 callback, BtsListener testStateChangeListener, int timeout, String param, int _case, int index, int status, boolean value, int brightness, int contrast, int saturation, int hue, String context);

	Scenario createBtsBooleanScenario(BtsTarget callback, Boolean isRetryIsUsedNode);

	Scenario createBatteryBackupScenario(BatteryBackupTarget callback);

	Scenario createFrequencyMonitorScenario(FrequencyMonitorConfig listener);

	Scenario createSoftwareInstallScenario(FileSetHandle prev);

	Scenario createResetBooleanScenario(BtsTarget callback, Boolean isRetryNode);

	Scenario createResetScenario(BtsTarget callback);

	Scenario createResetFlagsScenario(BtsTarget callback, boolean type, boolean enabled, boolean isTypeIsLab);

	Scenario createResetIndexScenario(BtsTarget callback, int index);

	Scenario createHwScenario(HwChangeListener listener);

	Scenario createCabinetScenario(CabinetTestCallback callback, int value, boolean launch, int threshold, int lower, int retryCount, int retryDelay, int port, int baudRateIndex, int dataBitsIndex);

	Scenario createFileOpScenario(FileOperationType driver, int value, long timeout);

	Scenario createFileOpRangeScenario(FileOperationType driver, int min, long preShutdownTime, long postLaunchTime);

	Scenario createFileOpIndexScenario(FileSetListener listLogger, int min);

	Scenario createFileOpTripleScenario(FileSetListener listLogger, int min, int antenna, int oldAntenna);

	Scenario createFileOpPairScenario(FileSetListener listLogger, int min, int antenna);

	Scenario createFileOpNamedScenario(FileSetListener listLogger, int min, String antenna, int oldAntenna, int oldBandwidth);

	Scenario createFileOpPathScenario(FileOperationKind source, int count, String callback);

	Scenario createFileOpPathFlagScenario(FileOperationKind source, int count, String callback, boolean hideAfterAction, String successString, String failString, String oldFreq);

	Scenario createFileOpCountScenario(FileOperationKind source, int count, String callback, Boolean operations, int previousCount, int lineCount);

	Scenario createFileOpPathTimedScenario(FileOperationKind source, int count, String callback, boolean hideAfterAction, String successString, String failString, String oldFreq, long time);

	Scenario createFileOpFlagScenario(FileOperationKind source, int count, String callback, boolean newAlarm);

	Scenario createAntennaFileScenario(FileSetHandle prev, File dpmConfig);

	Scenario createHwNamedScenario(HwTarget gl, int i, String sync);

	Scenario createHwIndexScenario(HwTarget gl, int i);

	Scenario createHwStringScenario(HwTarget gl, String sync);

	Scenario createHwDeviceScenario(ScenarioCallback callback, ScenarioCallback.ScenarioCallbackListener logger);

	Scenario createHwModuleScenario(HwModule callback, String module);

	Scenario createHwStateScenario(com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener callback, boolean newValue, String command);

	Scenario createHwConfigScenario(HwConfig listener, int port, String path, HwConfig.Type baudrate);

	Scenario createTechLogCollectScenario(TechLogTransfer setting, FileSetHandle prev, String idSetting, String path, boolean include_log, List<String> checkboxs);

	Scenario createTechLogCollectFlagScenario(TechLogTransfer setting, FileSetHandle prev, String idSetting, String path, boolean include_log, List<String> checkboxs, boolean enableMultiSelect);

	Scenario createTechLogSimpleScenario(TechLogTransfer setting, FileSetHandle prev, String idSetting, String path, boolean include_log);

	Scenario createTechLogDualFlagScenario(TechLogTransfer setting, FileSetHandle prev, String idSetting, String path, boolean include_log, boolean enableMultiSelect);

	Scenario createTechLogListScenario(TechLogTransfer setting, FileSetHandle prev, String initialSetting, String path, List<String> checkboxs, boolean include_log);

	Scenario createTechLogFilterScenario(TechLogSource setting, BiPredicate<String, Integer> logFilter);

	Scenario createTechLogSourceScenario(TechLogSource setting);

	Scenario createTechLogRecordScenario(TechLogHeader setting, List<Flags> expiredFilter);

	Scenario createTechLogHeaderScenario(TechLogHeader header);

	Scenario createFileOpListScenario(FileOperationListener fileList, List<String> gl);

	Scenario createTechLogKeyScenario(TechLogKey setting);

	Scenario createFileOpFileScenario(FileSetListener listLogger, String antenna, File oldAntenna);

	Scenario createSfpDataMonitoringScenario(ProgressListener gl);

	Scenario createVswrMonitorScenario(List<Integer> gl, MonitorReporter driver);

	Scenario createVswrIndexedMonitorScenario(List<Integer> gl, int index, MonitorReporter driver);

	Scenario createHwPairScenario(ResultHandler callback, HwManagementState setup);

	Scenario createHwSelectScenario(HwSelector callback);

	Scenario createHwReleaseScenario(HwHandler callback);

	Scenario createHwMonitorFlagsScenario(HwHandler callback, boolean type, boolean enabled, boolean isTypeIsLab);

	Scenario createSoftwareStatusScenario(com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioCallback callback);

	Scenario createAuthScenario(AuthType type, String name, String credentials);

	Scenario createServiceAccountScenario(ServiceAccountKind accountKind, ServiceAccountInfo serviceAccountInfo);

	Scenario createBackhaulFlagScenario(ScenarioController controller, boolean backhaulHealth);

	Scenario createBackhaulScenario(ScenarioController controller, BackhaulParams backhaulParams);

	Scenario createRaeIndexScenario(RaeIndex callback, int count);

	Scenario createRaeTypedScenario(RaeType callback, int count, RaeDetail detailsCallback);

	Scenario createRaeDetailScenario(RaeDetailType testParams, int params, RaeDetail name, RaeAttributes testAttributes);

	Scenario createRaeMultiScenario(RaeMultiTarget target, int carrier, RaeDetail cell, RaeMeasure rptPer, RaeMeasure tti);
}
