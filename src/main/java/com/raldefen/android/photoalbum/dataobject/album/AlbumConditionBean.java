/*
 * Holds the serializable record shared by album conditions such as events, tags and upload
 * services: identity, dates, location, display settings, lock state, owner ids, five free-form
 * extra strings and a list of photos. Subclasses read and write these fields through their own
 * accessors instead of keeping copies, so one instance exposes the same data under both names.
 * Every string starts as "" rather than null, and the coordinates start at the AlbumDefine
 * invalid-coordinate constants. The sort number tracks whether it has been changed, and the photo
 * list is created only on the first addPhoto.
 */
package com.raldefen.android.photoalbum.dataobject.album;

import com.raldefen.android.photoalbum.common.define.AlbumDefine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 基本相册条件类（对应相册，事件，分类，标签，上传服务等条件类进行扩展）
public class AlbumConditionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int acId; // 编号

	/**
	 * Defaults to the event type even for tag or upload-service subclasses; callers set acType
	 * themselves when they need another type.
	 */
	private AlbumDefine.AlbumConditionType acType = AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent; // 类型

	private String acCreateDate = ""; // 创建日时
	private String acModifyDate = ""; // 更新日时

	private String acStartDate = ""; // 开始日时
	private String acEndDate = ""; // 结束日时

	/**
	 * Starts at the AlbumDefine invalid-coordinate constants rather than 0.0, the same constants
	 * AlbumPhotoBean uses, so an unset location is not read as a real point.
	 */
	private double acLongitude = AlbumDefine.LocationCoordinate2DInValidLongitude; // 经度
	private double acLatitude = AlbumDefine.LocationCoordinate2DInValidLatitude; // 纬度
	private int acLlength = 0; // 经纬度长度

	private String acName = ""; // 名称
	private String acDescription = ""; // 描述

	private int acIconId = 0; // 图标编号

	private AlbumDefine.AlbumViewStyle acViewStyle = AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid; // 相册View显示方式 
	private AlbumDefine.AlbumSortType acSortType = AlbumDefine.AlbumSortType.AlbumSortTypeTitle; // 相册排序方式

	/**
	 * Kept as a String, default "0", rather than a numeric or enum type.
	 */
	private String acColorStyle = "0"; // 彩色存储
	private boolean acIsLock; // 是否锁定
	
	private int acSortNumber = 0; // 排序编号

	/**
	 * The four ids below default to 0; AlbumEventBean uses acEId, AlbumTagBean acTId and
	 * AlbumUploadServiceBean acUsId as its own id, while acId is not read by those subclasses.
	 */
	private int acEId = 0; // 事件编号
	private int acCId = 0; // 分类编号
	private int acTId = 0; // 标签编号
	private int acUsId = 0; // 上传服务编号

	private String acExtraAttribute1 = ""; // 扩展属性1
	private String acExtraAttribute2 = ""; // 扩展属性2
	private String acExtraAttribute3 = ""; // 扩展属性3
	private String acExtraAttribute4 = ""; // 扩展属性4
	private String acExtraAttribute5 = ""; // 扩展属性5

	/**
	 * Package-private and null until setPhotos or addPhoto is called, so readers of getPhotos must
	 * handle null.
	 */
	List<AlbumPhotoBean> photos = null; // 照片列表

	/**
	 * Set only by setAcSortNumber, and only when the value actually changes; no shown method
	 * clears it, so it stays true for the life of the object.
	 */
	private boolean sortNumberModified;

	/**
	 * Starts with the sort number unmodified; a freshly built bean reports false until
	 * setAcSortNumber stores a different value.
	 */
	public AlbumConditionBean() {
		sortNumberModified = false;
	}

	public int getAcId() {
		return acId;
	}

	public void setAcId(int acId) {
		this.acId = acId;
	}

	public AlbumDefine.AlbumConditionType getAcType() {
		return acType;
	}

	public void setAcType(AlbumDefine.AlbumConditionType acType) {
		this.acType = acType;
	}

	public String getAcCreateDate() {
		return acCreateDate;
	}

	public void setAcCreateDate(String acCreateDate) {
		this.acCreateDate = acCreateDate;
	}

	public String getAcModifyDate() {
		return acModifyDate;
	}

	public void setAcModifyDate(String acModifyDate) {
		this.acModifyDate = acModifyDate;
	}

	public String getAcStartDate() {
		return acStartDate;
	}

	public void setAcStartDate(String acStartDate) {
		this.acStartDate = acStartDate;
	}

	public String getAcEndDate() {
		return acEndDate;
	}

	public void setAcEndDate(String acEndDate) {
		this.acEndDate = acEndDate;
	}

	public double getAcLongitude() {
		return acLongitude;
	}

	public void setAcLongitude(double acLongitude) {
		this.acLongitude = acLongitude;
	}

	public double getAcLatitude() {
		return acLatitude;
	}

	public void setAcLatitude(double acLatitude) {
		this.acLatitude = acLatitude;
	}

	public int getAcLlength() {
		return acLlength;
	}

	public void setAcLlength(int acLlength) {
		this.acLlength = acLlength;
	}

	public String getAcName() {
		return acName;
	}

	public void setAcName(String acName) {
		this.acName = acName;
	}

	public String getAcDescription() {
		return acDescription;
	}

	public void setAcDescription(String acDescription) {
		this.acDescription = acDescription;
	}

	public int getAcIconId() {
		return acIconId;
	}

	public void setAcIconId(int acIconId) {
		this.acIconId = acIconId;
	}

	public AlbumDefine.AlbumViewStyle getAcViewStyle() {
		return acViewStyle;
	}

	public void setAcViewStyle(AlbumDefine.AlbumViewStyle acViewStyle) {
		this.acViewStyle = acViewStyle;
	}

	public AlbumDefine.AlbumSortType getAcSortType() {
		return acSortType;
	}

	public void setAcSortType(AlbumDefine.AlbumSortType acSortType) {
		this.acSortType = acSortType;
	}

	public String getAcColorStyle() {
		return acColorStyle;
	}

	public void setAcColorStyle(String acColorStyle) {
		this.acColorStyle = acColorStyle;
	}

	public boolean isAcIsLock() {
		return acIsLock;
	}

	public void setAcIsLock(boolean acIsLock) {
		this.acIsLock = acIsLock;
	}

	public int getAcSortNumber() {
		return acSortNumber;
	}
	
	/**
	 * Tells callers whether the sort number differs from some value set earlier, without keeping
	 * the old number.
	 */
	public boolean isSortNumberModified(){
		return sortNumberModified;
	}

	/**
	 * Compares before storing, so 0 -> 3 sets the flag, while 3 -> 3 leaves both the value and the
	 * flag untouched.
	 */
	public void setAcSortNumber(int acSortNumber) {
		if (this.acSortNumber != acSortNumber) {
			this.acSortNumber = acSortNumber;
			sortNumberModified = true;
		}
	}

	public int getAcEId() {
		return acEId;
	}

	public void setAcEId(int acEId) {
		this.acEId = acEId;
	}

	public int getAcCId() {
		return acCId;
	}

	public void setAcCId(int acCId) {
		this.acCId = acCId;
	}

	public int getAcTId() {
		return acTId;
	}

	public void setAcTId(int acTId) {
		this.acTId = acTId;
	}

	public int getAcUsId() {
		return acUsId;
	}

	public void setAcUsId(int acUsId) {
		this.acUsId = acUsId;
	}

	public String getAcExtraAttribute1() {
		return acExtraAttribute1;
	}

	public void setAcExtraAttribute1(String acExtraAttribute1) {
		this.acExtraAttribute1 = acExtraAttribute1;
	}

	public String getAcExtraAttribute2() {
		return acExtraAttribute2;
	}

	public void setAcExtraAttribute2(String acExtraAttribute2) {
		this.acExtraAttribute2 = acExtraAttribute2;
	}

	public String getAcExtraAttribute3() {
		return acExtraAttribute3;
	}

	public void setAcExtraAttribute3(String acExtraAttribute3) {
		this.acExtraAttribute3 = acExtraAttribute3;
	}

	public String getAcExtraAttribute4() {
		return acExtraAttribute4;
	}

	public void setAcExtraAttribute4(String acExtraAttribute4) {
		this.acExtraAttribute4 = acExtraAttribute4;
	}

	public String getAcExtraAttribute5() {
		return acExtraAttribute5;
	}

	public void setAcExtraAttribute5(String acExtraAttribute5) {
		this.acExtraAttribute5 = acExtraAttribute5;
	}

	/**
	 * Returns the stored list itself, or null if none was ever set or added.
	 */
	public List<AlbumPhotoBean> getPhotos() {
		return photos;
	}

	/**
	 * Stores the given reference as is; passing null clears the list, and a later addPhoto then
	 * starts a new one.
	 */
	public void setPhotos(List<AlbumPhotoBean> photos) {
		this.photos = photos;
	}

	/**
	 * Creates an ArrayList on first use, then appends; duplicates and null entries are accepted as
	 * given.
	 */
	public void addPhoto(AlbumPhotoBean photo) {
		if (this.photos == null) {
			this.photos = new ArrayList<AlbumPhotoBean>();
		}
		this.photos.add(photo);
	}

}
