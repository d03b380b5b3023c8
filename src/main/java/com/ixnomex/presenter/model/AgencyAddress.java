/*
 * Holds one agency's address record. It has a province-to-village region hierarchy, street-level
 * address parts, owner and contact details, grid and fire or police units, and lists of linked
 * users, contacts and regulation entries. Identity rests on agencyId alone, and getBaseName
 * exposes agencyName for BaseNameModel. Setters store lists as given, and the three count methods
 * turn a null list into 0, so callers need not null-check before sizing.
 */
package com.ixnomex.presenter.model;

import java.util.List;

public class AgencyAddress extends BaseModel implements BaseNameModel {

    /**
     * The only field read by equals and hashCode. Two records with the same agencyId but different
     * addresses compare equal, so a HashSet keeps only the first one added.
     */
    private long agencyId;
    private String agencyName;
    /**
     * Not part of equality: records that differ only in this id are treated as the same agency.
     */
    private long agencyAddressInfoId;
    private String provinceName;
    private long provinceId;
    private String cityName;
    private long cityId;
    private long cityPid;
    private String districtName;
    private long districtId;
    private long districtPid;
    private String townName;
    private long townId;
    private long townPid;
    private String villageName;
    private long villageId;
    private long villagePId;
    /**
     * Street-level parts from road down to room are kept as separate strings, not as one formatted
     * address.
     */
    private String addressRoad;
    private String addressHouse;
    private String addressVillage;
    private String addressBuilding;
    private String addressUnit;
    private String addressFloor;
    private String addressRoom;
    /**
     * owner is a separate string from ownerName and ownerMobile; none of the three is checked or
     * combined here.
     */
    private String owner;
    private String ownerName;
    private String ownerMobile;
    /**
     * Each multiContact string is paired with its own Extra_ list. The three pairs are independent
     * and any of them may be null.
     */
    private String multiContact1;
    private List<String> multiContact1Extra_;
    private String multiContact2;
    private List<String> multiContact2Extra_;

    /**
     * Either list may be null; getInfoUserCount and getInfoContactCount then report 0.
     */
    private List<SimpleUser> agencyAddressInfoUser;
    private List<SimpleUser> agencyAddressInfoContact;

    private String grider;
    private String grider2;
    private String gridUserName;
    private String gridUserMobile;

    /**
     * gridManagerName pairs with girdManegerMobile, and the accessors keep that spelling.
     */
    private String gridManagerName;
    private String girdManegerMobile;

    /**
     * Unit names from department down to squadron, plus the police station, are held as text
     * without ids.
     */
    private String fireDepartment;
    private String fireDetachment;
    private String fireBrigade;
    private String fireSquadron;
    private String policeStation;

    /**
     * May be null; getInfoRegulationCount treats null as 0.
     */
    private List<SimpleRegulation> agencyAddressInfoRegulation;

    /**
     * The third contact pair, handled the same way as the first two.
     */
    private String multiContact3;
    private List<String> multiContact3Extra_;


    @Override
    public boolean equals(Object obj) {
        // The null check comes first, so a null argument returns false instead of throwing at
        // getClass.
        if (obj == null) return false;
        if (this == obj) {
            return true;
        }

        // Exact class comparison, so an instance never equals a subclass instance, even with the
        // same agencyId.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AgencyAddress other = (AgencyAddress) obj;

        return this.agencyId == other.agencyId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does. For example, id 5 gives 5, and 0x100000001 gives 0 because both halves are 1.
        // Equal ids always give equal hashes, as equals requires.
        return (int) (agencyId ^ (agencyId >>> 32));
    }

    @Override
    public String getBaseName() {
        return agencyName;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public long getAgencyAddressInfoId() {
        return agencyAddressInfoId;
    }

    public void setAgencyAddressInfoId(long agencyAddressInfoId) {
        this.agencyAddressInfoId = agencyAddressInfoId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getCityPid() {
        return cityPid;
    }

    public void setCityPid(long cityPid) {
        this.cityPid = cityPid;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public long getDistrictPid() {
        return districtPid;
    }

    public void setDistrictPid(long districtPid) {
        this.districtPid = districtPid;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public long getTownId() {
        return townId;
    }

    public void setTownId(long townId) {
        this.townId = townId;
    }

    public long getTownPid() {
        return townPid;
    }

    public void setTownPid(long townPid) {
        this.townPid = townPid;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public long getVillageId() {
        return villageId;
    }

    public void setVillageId(long villageId) {
        this.villageId = villageId;
    }

    public long getVillagePId() {
        return villagePId;
    }

    public void setVillagePId(long villagePId) {
        this.villagePId = villagePId;
    }

    public String getAddressRoad() {
        return addressRoad;
    }

    public void setAddressRoad(String addressRoad) {
        this.addressRoad = addressRoad;
    }

    public String getAddressHouse() {
        return addressHouse;
    }

    public void setAddressHouse(String addressHouse) {
        this.addressHouse = addressHouse;
    }

    public String getAddressVillage() {
        return addressVillage;
    }

    public void setAddressVillage(String addressVillage) {
        this.addressVillage = addressVillage;
    }

    public String getAddressBuilding() {
        return addressBuilding;
    }

    public void setAddressBuilding(String addressBuilding) {
        this.addressBuilding = addressBuilding;
    }

    public String getAddressUnit() {
        return addressUnit;
    }

    public void setAddressUnit(String addressUnit) {
        this.addressUnit = addressUnit;
    }

    public String getAddressFloor() {
        return addressFloor;
    }

    public void setAddressFloor(String addressFloor) {
        this.addressFloor = addressFloor;
    }

    public String getAddressRoom() {
        return addressRoom;
    }

    public void setAddressRoom(String addressRoom) {
        this.addressRoom = addressRoom;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getMultiContact1() {
        return multiContact1;
    }

    public void setMultiContact1(String multiContact1) {
        this.multiContact1 = multiContact1;
    }

    public List<String> getMultiContact1Extra_() {
        return multiContact1Extra_;
    }

    /**
     * The list is stored by reference, not copied, so later changes made through the caller's list
     * show through getMultiContact1Extra_.
     */
    public void setMultiContact1Extra_(List<String> multiContact1Extra_) {
        this.multiContact1Extra_ = multiContact1Extra_;
    }

    public String getMultiContact2() {
        return multiContact2;
    }

    public void setMultiContact2(String multiContact2) {
        this.multiContact2 = multiContact2;
    }

    public List<String> getMultiContact2Extra_() {
        return multiContact2Extra_;
    }

    public void setMultiContact2Extra_(List<String> multiContact2Extra_) {
        this.multiContact2Extra_ = multiContact2Extra_;
    }

    public List<SimpleUser> getAgencyAddressInfoUser() {
        return agencyAddressInfoUser;
    }

    /**
     * Stored by reference: adding to the caller's list afterwards changes getInfoUserCount.
     */
    public void setAgencyAddressInfoUser(List<SimpleUser> agencyAddressInfoUser) {
        this.agencyAddressInfoUser = agencyAddressInfoUser;
    }

    public List<SimpleUser> getAgencyAddressInfoContact() {
        return agencyAddressInfoContact;
    }

    public void setAgencyAddressInfoContact(List<SimpleUser> agencyAddressInfoContact) {
        this.agencyAddressInfoContact = agencyAddressInfoContact;
    }

    public int getInfoUserCount() {
        // Returns 0 for a null list and otherwise the current size; for example, a list of 3 users
        // gives 3.
        return agencyAddressInfoUser == null ? 0 : agencyAddressInfoUser.size();
    }

    public int getInfoContactCount() {
        // Same null-to-0 rule as getInfoUserCount, applied to the contact list.
        return agencyAddressInfoContact == null ? 0 : agencyAddressInfoContact.size();
    }

    public String getGrider() {
        return grider;
    }

    public void setGrider(String grider) {
        this.grider = grider;
    }

    public String getGrider2() {
        return grider2;
    }

    public void setGrider2(String grider2) {
        this.grider2 = grider2;
    }

    public String getGridUserName() {
        return gridUserName;
    }

    public void setGridUserName(String gridUserName) {
        this.gridUserName = gridUserName;
    }

    public String getGridUserMobile() {
        return gridUserMobile;
    }

    public void setGridUserMobile(String gridUserMobile) {
        this.gridUserMobile = gridUserMobile;
    }

    public String getGridManagerName() {
        return gridManagerName;
    }

    public void setGridManagerName(String gridManagerName) {
        this.gridManagerName = gridManagerName;
    }

    public String getGirdManegerMobile() {
        return girdManegerMobile;
    }

    public void setGirdManegerMobile(String girdManegerMobile) {
        this.girdManegerMobile = girdManegerMobile;
    }

    public String getFireDepartment() {
        return fireDepartment;
    }

    public void setFireDepartment(String fireDepartment) {
        this.fireDepartment = fireDepartment;
    }

    public String getFireDetachment() {
        return fireDetachment;
    }

    public void setFireDetachment(String fireDetachment) {
        this.fireDetachment = fireDetachment;
    }

    public String getFireBrigade() {
        return fireBrigade;
    }

    public void setFireBrigade(String fireBrigade) {
        this.fireBrigade = fireBrigade;
    }

    public String getFireSquadron() {
        return fireSquadron;
    }

    public void setFireSquadron(String fireSquadron) {
        this.fireSquadron = fireSquadron;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public List<SimpleRegulation> getAgencyAddressInfoRegulation() {
        return agencyAddressInfoRegulation;
    }

    public void setAgencyAddressInfoRegulation(List<SimpleRegulation> agencyAddressInfoRegulation) {
        this.agencyAddressInfoRegulation = agencyAddressInfoRegulation;
    }

    public int getInfoRegulationCount() {
        // Null-safe size of the regulation list, 0 when the list was never set.
        return agencyAddressInfoRegulation == null ? 0 : agencyAddressInfoRegulation.size();
    }

    public String getMultiContact3() {
        return multiContact3;
    }

    public void setMultiContact3(String multiContact3) {
        this.multiContact3 = multiContact3;
    }

    public List<String> getMultiContact3Extra_() {
        return multiContact3Extra_;
    }

    /**
     * Stored by reference like the other Extra_ lists.
     */
    public void setMultiContact3Extra_(List<String> multiContact3Extra_) {
        this.multiContact3Extra_ = multiContact3Extra_;
    }
}
