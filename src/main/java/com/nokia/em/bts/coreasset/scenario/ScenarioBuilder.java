/*
 * Declares one factory method per kind of BTS operation. Each returns a Scenario that the caller
 * runs through start and cancel, and each takes the callback, listener, controller or transfer
 * handle that the scenario reports to. Many methods are families that share a leading parameter
 * list and add trailing arguments, so a change to one variant leaves its siblings as they were.
 * The interface holds no state; implementations decide how each scenario talks to the BTS.
 */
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

	/**
	 * The listener is the only argument, so every detail of the run comes from the implementation
	 * or from the listener itself.
	 */
	Scenario createCommissioningScenario(CommissioningListener listener);

	/**
	 * Adds an Options argument to the list in createFrequencyDifferenceBasicScenario; Mode, Range
	 * and Options are all nested in FrequencyDifferenceConfig, the type of the first parameter
	 * even though it is named listener.
	 */
	Scenario createFrequencyDifferenceScenario(FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range, FrequencyDifferenceConfig.Options options);

	Scenario createFrequencyDifferenceBasicScenario(FrequencyDifferenceConfig listener, FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range);

	/**
	 * value and index are both plain ints side by side, so passing them swapped still compiles;
	 * Flags and Mode are nested in HwPort.
	 */
	Scenario createHwPortScenario(HwPort listener, HwPort.Flags flags, int value, int index, HwPort.Mode mode);

	Scenario createHwBoardScenario(HwBoard listener, boolean ackRequired);

	/**
	 * The callback type is written fully qualified because the hwmanagement ScenarioCallback
	 * imported above has the same simple name.
	 */
	Scenario createGpsScenario(com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioCallback callback, int mode, boolean keepAlive);

	Scenario createGpsStatusScenario(ScenarioResetCallback callback, int mode);

	Scenario createRaeScenario(RaeTarget callback, int antennaId);

	/**
	 * The map is typed Map<Long, Long>, so both its keys and its values are boxed longs and may be
	 * null.
	 */
	Scenario createTechLogMapScenario(BtsControl control, String name, int type, Map<Long, Long> map);

	/**
	 * Shares its name with the overload taking TechLogTransfer further down; the compiler tells
	 * them apart by argument types, here BtsControl, int and a List of ScenarioEntry.
	 */
	Scenario createTechLogListScenario(BtsControl control, int type, List<ScenarioEntry> entries);

	/**
	 * The techlogfiles factories taking a BtsControl differ only by what follows it: nothing here,
	 * one file name in the next two, and a file name with instance ids after those.
	 */
	Scenario createTechLogScenario(BtsControl control);

	Scenario createTechLogNamedScenario(BtsControl control, String fileName);

	Scenario createTechLogFileScenario(BtsControl control, String fileName);

	Scenario createTechLogIndexedScenario(BtsControl control, String fileName, List<Integer> instanceIds);

	Scenario createAntennaScenario(AntennaPort listener, int antennaId);

	/**
	 * Gain comes before tilt and both are floats, so swapping them compiles;
	 * createAntennaGainScenario uses the same order with a different listener type.
	 */
	Scenario createAntennaRangeScenario(AntennaPort listener, int antennaId, float gain, float tilt);

	Scenario createAntennaFlagScenario(AntennaPort listener, int antennaId, boolean flag);

	/**
	 * Float and Byte[] are reference types, so null can be passed for either, unlike the primitive
	 * float parameters of the sibling antenna factories.
	 */
	Scenario createAntennaDataScenario(ScenarioListener listener, int antennaId, Float value, Byte[] data);

	Scenario createAntennaGainScenario(ScenarioListener listener, int antennaId, float gain, float tilt);

	Scenario createAntennaIndexScenario(ScenarioListener listener, int antennaId, int index);

	/**
	 * dlHwState is an int and tilt a float, so the compiler rejects passing them swapped.
	 */
	Scenario createAntennaTiltScenario(ScenarioListener listener, int antennaId, int dlHwState, float tilt);

	/**
	 * Map is raw, without key or value types, so any map compiles and the implementation has to
	 * cast what it reads.
	 */
	Scenario createPerformanceScenario(PerformanceType listener, FileSetHandle transferCallback, String name, Map parameters, boolean flag);

	/**
	 * Same list as createPerformanceScenario with a PerformanceTarget put first.
	 */
	Scenario createTypedPerformanceScenario(PerformanceTarget target, PerformanceType listener, FileSetHandle transferCallback, String name, Map parameters, boolean flag);

	Scenario createFrequencyScenario(FrequencyDifferenceSource listener, FileSetHandle fileTransfer);

	/**
	 * resumable is the only flag; createSoftwareTargetScenario takes the same file and flag with a
	 * SoftwareTarget in between.
	 */
	Scenario createSoftwareFileScenario(FileSetHandle transferCallback, File file, boolean resumable);

	Scenario createSoftwareTargetScenario(FileSetHandle transferCallback, SoftwareTarget resultHandler, File file, boolean resumable);

	Scenario createSoftwareScenario(FileSetHandle transferCallback);

	/**
	 * This, createLicenceKeyScenario and createLicenceCheckScenario all take a LicenceListener and
	 * one String, so they differ only by name and any string passed to the wrong one still
	 * compiles.
	 */
	Scenario createLicenceNamedScenario(LicenceListener listener, String data);

	/**
	 * The only licence factory taking a long; createLicenceScenario takes the listener alone.
	 */
	Scenario createLicenceTimedScenario(LicenceListener listener, long id);

	Scenario createLicenceKeyScenario(LicenceListener listener, String code);

	Scenario createLicenceScenario(LicenceListener listener);

	Scenario createLicenceCheckScenario(LicenceListener listener, String authCode);

	/**
	 * The three frequency factories on FrequencyDifferenceTarget differ only in that
	 * createFrequencyIndexScenario adds an int index.
	 */
	Scenario createFrequencyListScenario(FrequencyDifferenceTarget callback);

	Scenario createFrequencyStatusScenario(FrequencyDifferenceTarget callback);

	Scenario createFrequencyIndexScenario(FrequencyDifferenceTarget callback, int index);

	/**
	 * Five raw Vectors stand next to each other, so their order is checked only by position;
	 * timeoutMs comes before waitMs.
	 */
	Scenario createBtsTestScenario(BtsTest2 callback, int physAssetCount, float versionNumber, Vector rcuCabinet, Vector rekCabinetType, Vector vipIpAddress, Vector coreAssetIpAddress, Vector logicalAssetId, boolean markOperational, String mode, int timeoutMs, int waitMs);

	Scenario createBtsTestVectorScenario(BtsTest2 callback, int physAssetCount, float versionNumber, Vector rcuCabinet, boolean markOperational, String mode, int timeoutMs, int waitMs, String scenarioType);

	Scenario createBtsTestListScenario(BtsTest2 callback, int physAssetCount, Vector rcuCabinet, boolean markOperational, String mode, int timeoutMs, int waitMs, String scenarioType);

	Scenario createBtsTestNamedScenario(BtsTest2 callback, int physAssetCount, Vector rcuCabinet, String mode, int timeoutMs, int waitMs, String scenarioType);

	/**
	 * Unlike its siblings, this puts rcuCabinet before physAssetCount and waitMs before timeoutMs;
	 * both pairs can be swapped by mistake, waitMs and timeoutMs without any compile error.
	 */
	Scenario createBtsTestOrderedScenario(BtsTest2 callback, Vector rcuCabinet, int physAssetCount, String mode, int waitMs, int timeoutMs, String scenarioType);

	Scenario createBtsSessionScenario(BtsListener listener, String filePath, int mode);

	/**
	 * TestLevel is a type nested in ScenarioStates, the same type as the callback.
	 */
	Scenario createBtsMeasureScenario(ScenarioStates callback, ScenarioStates.TestLevel testLevel, String scenarioName);

	/**
	 * Takes a List of ReportItem where createRfTestScenario takes one item; both share
	 * RfTestConfig and its nested Mode.
	 */
	Scenario createRfTestListScenario(RfTestConfig listener, RfTestConfig.Mode mode, List<ReportItem> items);

	Scenario createRfTestScenario(RfTestConfig listener, RfTestConfig.Mode mode, ReportItem item);

	Scenario createBtsLongScenario(ScenarioStates callback, long logId, String name);

	Scenario createBtsQueryScenario(BtsRequest callback);

	Scenario createBtsEventScenario(BtsTest2 callback, BtsTest test);

	/**
	 * instanceId, value, intervalSeconds and periodSeconds are all ints, so only their position
	 * tells them apart.
	 */
	Scenario createBtsDurationScenario(BtsTest2 callback, BtsListener testStateChangeListener, int instanceId, int value, int intervalSeconds, long longValue, int periodSeconds);

	Scenario createHwUnitScenario(HwUnit callback, int count);

	/**
	 * The parameter checkboxs is an int placed between index and value.
	 */
	Scenario createBtsStringScenario(BtsTest2 callback, BtsListener testStateChangeListener, int index, int checkboxs, String value, int setting);

	/**
	 * The PRB factories from here on share the prefix callback, startPrb, endPrb, step, interval;
	 * each Flag variant adds one trailing boolean, transceiverOff or fastConverge, to the list of
	 * its sibling without it.
	 */
	Scenario createBtsCounterScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout);

	Scenario createBtsCounterFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, boolean transceiverOff);

	Scenario createBtsIndexedScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, int maxIteration, String txRxRatio);

	Scenario createBtsIndexedFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, int maxIteration, String txRxRatio, boolean fastConverge);

	/**
	 * A float threshold and a long threCount take the place of the timeout used by the other PRB
	 * factories.
	 */
	Scenario createBtsFloatScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, float threshold, long threCount);

	Scenario createBtsFloatFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, float threshold, long threCount, boolean transceiverOff);

	/**
	 * Same parameter list as createBtsCounterScenario and createBtsSpanScenario, so the three
	 * differ only by name.
	 */
	Scenario createBtsRangeScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout);

	Scenario createBtsRangeFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, boolean transceiverOff);

	Scenario createBtsSpanScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout);

	/**
	 * Same parameter list as createBtsTripleRangeScenario, with energyHi after timeout in both.
	 */
	Scenario createBtsTripleScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi);

	Scenario createBtsTripleFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi, boolean transceiverOff);

	/**
	 * Same parameter list as createBtsTripleNamedScenario; txPower is a long and txRxRatio a
	 * String, so the two cannot be swapped by mistake.
	 */
	Scenario createBtsTripleIndexedScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio);

	Scenario createBtsTripleIndexedFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio, boolean fastConverge);

	Scenario createBtsTripleNamedScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio);

	Scenario createBtsTripleNamedFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long txPower, int maxIteration, String txRxRatio, boolean fastConverge);

	Scenario createBtsTripleRangeScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi);

	Scenario createBtsTripleRangeFlagScenario(BtsTest2 callback, int startPrb, int endPrb, int step, long interval, long timeout, long energyHi, boolean transceiverOff);

	/**
	 * The label factories grow one argument at a time: applicationMode in the next one, then
	 * periodSeconds.
	 */
	Scenario createBtsLabelScenario(BtsTest2 callback, int rxTestMode, String filter);

	Scenario createBtsLabelIndexScenario(BtsTest2 callback, int rxTestMode, String filter, int applicationMode);

	Scenario createBtsLabelRangeScenario(BtsTest2 callback, int rxTestMode, String filter, int applicationMode, int periodSeconds);

	/**
	 * createBtsLabelSessionIndexScenario takes this list with optionalValue appended, and
	 * createBtsFullScenario extends that one further.
	 */
	Scenario createBtsLabelSessionScenario(BtsTest2 callback, BtsListener testStateChangeListener, int instanceId, String text, int value, int periodSeconds);

	Scenario createBtsLabelSessionIndexScenario(BtsTest2 callback, BtsListener testStateChangeListener, int instanceId, String text, int value, int periodSeconds, int optionalValue);

	/**
	 * Takes no callback parameter, only a Map<String, Object>, so whatever the scenario needs
	 * comes through the map as untyped values.
	 */
	Scenario createBtsMapScenario(Map<String, Object> parameters);

	/**
	 * Four int settings stand in a row after flag, so their order is checked only by position.
	 */
	Scenario createBtsFullScenario(BtsTest2 callback, BtsListener testStateChangeListener, int instanceId, String text, int value, int periodSeconds, int optionalValue, boolean flag, int firstSetting, int secondSetting, int thirdSetting, int fourthSetting, String extra);

	/**
	 * Boolean is boxed, so null can be passed; createResetBooleanScenario takes a boxed Boolean
	 * the same way.
	 */
	Scenario createBtsBooleanScenario(BtsTarget callback, Boolean enabled);

	Scenario createBatteryBackupScenario(BatteryBackupTarget callback);

	Scenario createFrequencyMonitorScenario(FrequencyMonitorConfig listener);

	Scenario createSoftwareInstallScenario(FileSetHandle transferCallback);

	Scenario createResetBooleanScenario(BtsTarget callback, Boolean isRetryNode);

	Scenario createResetScenario(BtsTarget callback);

	/**
	 * Three booleans in a row, type, enabled and lab, compile in any order;
	 * createHwMonitorFlagsScenario has the same shape with a HwHandler.
	 */
	Scenario createResetFlagsScenario(BtsTarget callback, boolean type, boolean enabled, boolean lab);

	Scenario createResetIndexScenario(BtsTarget callback, int index);

	Scenario createHwScenario(HwChangeListener listener);

	/**
	 * The six afSlopeRu values, numbered 0 to 5, and rfpdThreshold are all ints, so they are
	 * checked only by position.
	 */
	Scenario createCabinetScenario(CabinetTestCallback callback, int timeout, boolean trafficStat, int afSlopeRu0, int afSlopeRu1, int afSlopeRu2, int afSlopeRu3, int afSlopeRu4, int afSlopeRu5, int rfpdThreshold);

	/**
	 * A single long timeout here; createFileOpRangeScenario takes preShutdownTime and
	 * postLaunchTime instead.
	 */
	Scenario createFileOpScenario(FileOperationType listener, int operation, long timeout);

	Scenario createFileOpRangeScenario(FileOperationType listener, int operation, long preShutdownTime, long postLaunchTime);

	/**
	 * The FileSetListener factories all start with siteId; the three after this add attempts and
	 * delay, a timeout, or a file name, transfer mode and timeout.
	 */
	Scenario createFileOpIndexScenario(FileSetListener listener, int siteId);

	Scenario createFileOpTripleScenario(FileSetListener listener, int siteId, int maxAttempts, int retryDelay);

	Scenario createFileOpPairScenario(FileSetListener listener, int siteId, int timeout);

	Scenario createFileOpNamedScenario(FileSetListener listener, int siteId, String fileName, int transferMode, int timeout);

	Scenario createFileOpPathScenario(FileOperationKind listener, int operation, String path);

	/**
	 * successString, failString and oldFreq are three Strings side by side, so swapping them
	 * compiles; createFileOpPathTimedScenario adds a long timeout at the end.
	 */
	Scenario createFileOpPathFlagScenario(FileOperationKind listener, int operation, String path, boolean option, String successString, String failString, String oldFreq);

	/**
	 * option is a boxed Boolean here and may be null, while the other path factories take a
	 * primitive boolean.
	 */
	Scenario createFileOpCountScenario(FileOperationKind listener, int operation, String path, Boolean option, int previousCount, int lineCount);

	Scenario createFileOpPathTimedScenario(FileOperationKind listener, int operation, String path, boolean option, String successString, String failString, String oldFreq, long timeout);

	Scenario createFileOpFlagScenario(FileOperationKind listener, int operation, String path, boolean option);

	Scenario createAntennaFileScenario(FileSetHandle transferCallback, File file);

	Scenario createHwNamedScenario(HwTarget listener, int commandId, String param);

	Scenario createHwIndexScenario(HwTarget listener, int commandId);

	Scenario createHwStringScenario(HwTarget listener, String param);

	/**
	 * The listener type is nested in the hwmanagement ScenarioCallback that is imported above.
	 */
	Scenario createHwDeviceScenario(ScenarioCallback callback, ScenarioCallback.ScenarioCallbackListener listener);

	Scenario createHwModuleScenario(HwModule callback, String module);

	/**
	 * Written fully qualified because the antennamanagement ScenarioListener is imported under the
	 * same simple name.
	 */
	Scenario createHwStateScenario(com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener callback, boolean forced, String target);

	/**
	 * The parameter named baudrate has the type HwConfig.Type.
	 */
	Scenario createHwConfigScenario(HwConfig listener, int port, String path, HwConfig.Type baudrate);

	/**
	 * The four collect factories share transferKind, fileTransfer, remoteHost, localPath and
	 * requestRetry, then add a file name list, a notifyBts flag, both, or neither.
	 */
	Scenario createTechLogCollectScenario(TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost, String localPath, boolean requestRetry, List<String> fileNames);

	Scenario createTechLogCollectFlagScenario(TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost, String localPath, boolean requestRetry, List<String> fileNames, boolean notifyBts);

	Scenario createTechLogSimpleScenario(TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost, String localPath, boolean requestRetry);

	Scenario createTechLogDualFlagScenario(TechLogTransfer transferKind, FileSetHandle fileTransfer, String remoteHost, String localPath, boolean requestRetry, boolean notifyBts);

	/**
	 * The second createTechLogListScenario; this TechLogTransfer first argument picks it over the
	 * BtsControl overload.
	 */
	Scenario createTechLogListScenario(TechLogTransfer transferKind, FileSetHandle fileTransfer, String fileSetName, String fileName, List<String> filePaths, boolean active);

	/**
	 * The filter is a BiPredicate taking a String and an Integer; createTechLogSourceScenario
	 * takes the source alone.
	 */
	Scenario createTechLogFilterScenario(TechLogSource source, BiPredicate<String, Integer> logFilter);

	Scenario createTechLogSourceScenario(TechLogSource source);

	/**
	 * The filter arrives as a List of Flags; createTechLogHeaderScenario takes only the header.
	 */
	Scenario createTechLogRecordScenario(TechLogHeader listener, List<Flags> expiredFilter);

	Scenario createTechLogHeaderScenario(TechLogHeader header);

	Scenario createFileOpListScenario(FileOperationListener listener, List<String> fileNames);

	Scenario createTechLogKeyScenario(TechLogKey listener);

	Scenario createFileOpFileScenario(FileSetListener listener, String fileName, File localDirectory);

	Scenario createSfpDataMonitoringScenario(ProgressListener listener);

	Scenario createVswrMonitorScenario(List<Integer> antennas, MonitorReporter reporter);

	/**
	 * Adds an int timeout between the antenna list and the reporter of createVswrMonitorScenario.
	 */
	Scenario createVswrIndexedMonitorScenario(List<Integer> antennas, int timeout, MonitorReporter reporter);

	Scenario createHwPairScenario(ResultHandler callback, HwManagementState request);

	Scenario createHwSelectScenario(HwSelector callback);

	Scenario createHwReleaseScenario(HwHandler callback);

	Scenario createHwMonitorFlagsScenario(HwHandler callback, boolean type, boolean enabled, boolean isTypeIsLab);

	/**
	 * Written fully qualified, as the simple name ScenarioCallback is already taken by the
	 * hwmanagement import.
	 */
	Scenario createSoftwareStatusScenario(com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioCallback callback);

	/**
	 * name and credentials are both Strings, so passing them swapped compiles.
	 */
	Scenario createAuthScenario(AuthType callback, String name, String credentials);

	Scenario createServiceAccountScenario(ServiceAccountKind callback, ServiceAccountInfo info);

	Scenario createBackhaulFlagScenario(ScenarioController controller, boolean retryEnabled);

	Scenario createBackhaulScenario(ScenarioController controller, BackhaulParams backhaulParams);

	Scenario createRaeIndexScenario(RaeIndex callback, int index);

	Scenario createRaeTypedScenario(RaeType callback, int type, RaeDetail detailsCallback);

	/**
	 * index is followed by the same RaeDetail argument that createRaeTypedScenario takes, plus
	 * RaeAttributes.
	 */
	Scenario createRaeDetailScenario(RaeDetailType callback, int index, RaeDetail detailsCallback, RaeAttributes attributes);

	/**
	 * rptPer and tti are both RaeMeasure and adjacent, so their order is checked only by position.
	 */
	Scenario createRaeMultiScenario(RaeMultiTarget target, int carrier, RaeDetail cell, RaeMeasure rptPer, RaeMeasure tti);
}
