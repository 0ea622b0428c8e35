/*
 * Holds the detail record of one device as plain string properties: ids and names, building, floor
 * and company placement, location values, equipment system and type data, install, manufacture and
 * repair dates, status values, and image, video and stream references. Each property is a private
 * field whose getter returns it unchanged and whose setter replaces it, so nothing here is parsed,
 * checked or derived. Raw and Str forms of the same date are separate fields that callers fill and
 * keep in step themselves. A property that was never set reads back as null.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.baojing;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class SysBaoJingDeviceDetailModel extends BaseModel {

    private String address;
    /**
     * bimId, bimR, bimX, bimY and bimZ are five independent strings; no numeric form or unit is
     * enforced, so any parsing is up to the caller.
     */
    private String bimId;
    private String bimR;
    private String bimX;
    private String bimY;
    private String bimZ;
    private String bluetoothId;
    private String brand;
    /**
     * buildingId and buildingName, like floorId with floorName and companyId with companyName, are
     * set separately, and nothing here keeps a name matching its id.
     */
    private String buildingId;
    private String buildingName;
    /**
     * The cycle is kept as text, as is repairCycle, so any unit or numeric meaning is left to
     * whoever reads it.
     */
    private String checkCycle;
    private String companyId;
    private String companyName;
    private String controlHost;
    /**
     * createTime and updateTime are stored exactly as received, with no date format applied or
     * checked.
     */
    private String createTime;
    private String dataType;
    /**
     * equId is a field apart from id; setting one leaves the other untouched.
     */
    private String equId;
    private String equServiceType;
    private String equSysId;
    /**
     * equSysImg and equTypeImg hold image references as plain text and are neither loaded nor
     * checked here.
     */
    private String equSysImg;
    private String equSysName;
    private String equTypeId;
    private String equTypeImg;
    private String equTypeName;
    /**
     * All video ids share this one string; any separator between them is not split here.
     */
    private String equVideoIds;
    /**
     * errorMsg and faultDesc are separate text fields; filling one does not fill the other.
     */
    private String errorMsg;
    private String faultDesc;
    private String floorId;
    private String floorName;
    private String id;
    /**
     * installTime and installTimeStr are independent, and the Str field is not derived from the
     * raw one, so code that updates one must update the other to keep them in agreement.
     */
    private String installTime;
    private String installTimeStr;
    /**
     * Held as a string rather than a boolean, so any value, including empty or null, passes
     * through unchanged.
     */
    private String isShield;
    /**
     * laLoop, laMake and laPoint are stored apart from makeLoopPoint, and none of these four
     * fields is computed from the others.
     */
    private String laLoop;
    private String laMake;
    private String laPoint;
    /**
     * latitude and longitude are strings with no range check, so text that is out of range or not
     * numeric is kept as given.
     */
    private String latitude;
    private String longitude;
    private String makeLoopPoint;
    /**
     * manufactureDate and manufactureDateStr follow the same rule as the install pair: two fields,
     * neither derived from the other.
     */
    private String manufactureDate;
    private String manufactureDateStr;
    private String model;
    private String name;
    private String repairCompanyId;
    private String repairCycle;
    /**
     * repairStartDate and repairStartDateStr are likewise separate, so both must be set when the
     * start date changes.
     */
    private String repairStartDate;
    private String repairStartDateStr;
    private String rfid;
    /**
     * rowNum is text, not a number, so sorting rows numerically needs a parse by the caller.
     */
    private String rowNum;
    /**
     * runStatus and status are two separate values, and no mapping between them exists here.
     */
    private String runStatus;
    private String serviceUuid;
    private String status;
    /**
     * The stream addresses are kept in one string; splitting them is left to callers.
     */
    private String streamUrls;
    /**
     * threshold is text, so comparing it with a reading needs a parse by the caller, and that
     * parse can fail on content that is not numeric.
     */
    private String threshold;
    private String twoCode;
    private String updateTime;

    /**
     * These first accessor pairs come out of field order, but they behave like all the other
     * pairs: a direct read and a direct write.
     */
    public String getFaultDesc() {
        return faultDesc;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public String getEquVideoIds() {
        return equVideoIds;
    }

    public void setEquVideoIds(String equVideoIds) {
        this.equVideoIds = equVideoIds;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBimId() {
        return bimId;
    }

    public void setBimId(String bimId) {
        this.bimId = bimId;
    }

    public String getBimR() {
        return bimR;
    }

    public void setBimR(String bimR) {
        this.bimR = bimR;
    }

    public String getBimX() {
        return bimX;
    }

    public void setBimX(String bimX) {
        this.bimX = bimX;
    }

    public String getBimY() {
        return bimY;
    }

    public void setBimY(String bimY) {
        this.bimY = bimY;
    }

    public String getBimZ() {
        return bimZ;
    }

    public void setBimZ(String bimZ) {
        this.bimZ = bimZ;
    }

    public String getBluetoothId() {
        return bluetoothId;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCheckCycle() {
        return checkCycle;
    }

    public void setCheckCycle(String checkCycle) {
        this.checkCycle = checkCycle;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getControlHost() {
        return controlHost;
    }

    public void setControlHost(String controlHost) {
        this.controlHost = controlHost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getEquId() {
        return equId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getEquServiceType() {
        return equServiceType;
    }

    public void setEquServiceType(String equServiceType) {
        this.equServiceType = equServiceType;
    }

    public String getEquSysImg() {
        return equSysImg;
    }

    public void setEquSysImg(String equSysImg) {
        this.equSysImg = equSysImg;
    }

    public String getEquSysId() {
        return equSysId;
    }

    public void setEquSysId(String equSysId) {
        this.equSysId = equSysId;
    }

    public String getEquSysName() {
        return equSysName;
    }

    public void setEquSysName(String equSysName) {
        this.equSysName = equSysName;
    }

    public String getEquTypeId() {
        return equTypeId;
    }

    public void setEquTypeId(String equTypeId) {
        this.equTypeId = equTypeId;
    }

    public String getEquTypeImg() {
        return equTypeImg;
    }

    public void setEquTypeImg(String equTypeImg) {
        this.equTypeImg = equTypeImg;
    }

    public String getEquTypeName() {
        return equTypeName;
    }

    public void setEquTypeName(String equTypeName) {
        this.equTypeName = equTypeName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * id is separate from equId, rfid and twoCode, and none of them is derived from another.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getInstallTimeStr() {
        return installTimeStr;
    }

    /**
     * Leaves installTime untouched, so the raw and Str values can drift apart unless both are set.
     */
    public void setInstallTimeStr(String installTimeStr) {
        this.installTimeStr = installTimeStr;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getLaLoop() {
        return laLoop;
    }

    public void setLaLoop(String laLoop) {
        this.laLoop = laLoop;
    }

    public String getLaMake() {
        return laMake;
    }

    public void setLaMake(String laMake) {
        this.laMake = laMake;
    }

    public String getLaPoint() {
        return laPoint;
    }

    public void setLaPoint(String laPoint) {
        this.laPoint = laPoint;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMakeLoopPoint() {
        return makeLoopPoint;
    }

    public void setMakeLoopPoint(String makeLoopPoint) {
        this.makeLoopPoint = makeLoopPoint;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getManufactureDateStr() {
        return manufactureDateStr;
    }

    /**
     * Leaves manufactureDate as it was.
     */
    public void setManufactureDateStr(String manufactureDateStr) {
        this.manufactureDateStr = manufactureDateStr;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRepairCompanyId() {
        return repairCompanyId;
    }

    public void setRepairCompanyId(String repairCompanyId) {
        this.repairCompanyId = repairCompanyId;
    }

    public String getRepairCycle() {
        return repairCycle;
    }

    public void setRepairCycle(String repairCycle) {
        this.repairCycle = repairCycle;
    }

    public String getRepairStartDate() {
        return repairStartDate;
    }

    public void setRepairStartDate(String repairStartDate) {
        this.repairStartDate = repairStartDate;
    }

    public String getRepairStartDateStr() {
        return repairStartDateStr;
    }

    /**
     * Leaves repairStartDate as it was.
     */
    public void setRepairStartDateStr(String repairStartDateStr) {
        this.repairStartDateStr = repairStartDateStr;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStreamUrls() {
        return streamUrls;
    }

    public void setStreamUrls(String streamUrls) {
        this.streamUrls = streamUrls;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getTwoCode() {
        return twoCode;
    }

    public void setTwoCode(String twoCode) {
        this.twoCode = twoCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Nothing in this class sets updateTime automatically when other fields change.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
