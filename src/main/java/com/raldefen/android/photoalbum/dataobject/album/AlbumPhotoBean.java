/*
 * Describes one photo: its id, text, dates, rating, location, lock and temporary flags, owning
 * event and category ids, extra strings, orientation, and lazily created tag and upload-service
 * lists. The path getters build storage locations from the photo id. Photo-folder paths come from
 * getPhotoFolderPath and temporary-folder paths from getPhotoTmpFolderPath. Both return null
 * unless pID is above zero, so every path getter yields null for an unsaved photo with the default
 * id 0.
 */
package com.raldefen.android.photoalbum.dataobject.album;

import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 照片类（每个照片对象具有唯一ID，详情见pID）
public class AlbumPhotoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to 0; every path getter below needs a positive value, so this must be set before
	 * any file location is asked for.
	 */
	private int pID = 0; //照片编号
	private String pTitle = ""; //照片标题
	private String pDescription = ""; //照片描述
	private String pCreateDate = ""; // 创建日时
	private String pModifyDate = ""; // 更新日时
	private int pStar = 0;	//照片五星点评
	private double pLatitude = AlbumDefine.LocationCoordinate2DInValidLatitude; // 纬度
	private double pLongitude = AlbumDefine.LocationCoordinate2DInValidLongitude; // 经度
	private String pFilepath = ""; // 文件路径
	/**
	 * This flag and pIsLock are package-private, unlike the other fields, so same-package code can
	 * read them directly.
	 */
	boolean pIsTemp = false; // 是否是一个临时照片 （非正常照片）
	boolean pIsLock = false; // 是否有加密
	
	private int pEId = 0; //事件编号
	private int pCId = 0; //分类编号
	
	private String pExtraAttribute1 = ""; // 扩展属性1
	private String pExtraAttribute2 = ""; // 扩展属性2
	private String pExtraAttribute3 = ""; // 扩展属性3
	private String pExtraAttribute4 = ""; // 扩展属性4
	private String pExtraAttribute5 = ""; // 扩展属性5
	
	/**
	 * Both lists stay null until set or added to, so readers must handle null as well as empty.
	 */
	private List<AlbumTagBean> tags = null; // 标签集合
	private List<AlbumUploadServiceBean> uploadServices = null; // 上传服务集合
	
	/**
	 * Stored as a plain int, default 0, with no range check.
	 */
	private int orientation = 0; // 照片方向
	
	
	public int getpID() {
		return pID;
	}

	public void setpID(int pID) {
		this.pID = pID;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public String getpDescription() {
		return pDescription;
	}

	public void setpDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public String getpCreateDate() {
		return pCreateDate;
	}

	public void setpCreateDate(String pCreateDate) {
		this.pCreateDate = pCreateDate;
	}

	public String getpModifyDate() {
		return pModifyDate;
	}

	public void setpModifyDate(String pModifyDate) {
		this.pModifyDate = pModifyDate;
	}

	public int getpStar() {
		return pStar;
	}

	public void setpStar(int pStar) {
		this.pStar = pStar;
	}

	public double getpLatitude() {
		return pLatitude;
	}

	public void setpLatitude(double pLatitude) {
		this.pLatitude = pLatitude;
	}

	public double getpLongitude() {
		return pLongitude;
	}

	public void setpLongitude(double pLongitude) {
		this.pLongitude = pLongitude;
	}

	public String getpFilepath() {
		return pFilepath;
	}

	public void setpFilepath(String pFilepath) {
		this.pFilepath = pFilepath;
	}

	public boolean ispIsTemp() {
		return pIsTemp;
	}

	public void setpIsTemp(boolean pIsTemp) {
		this.pIsTemp = pIsTemp;
	}

	public boolean ispIsLock() {
		return pIsLock;
	}

	public void setpIsLock(boolean pIsLock) {
		this.pIsLock = pIsLock;
	}

	public int getpEId() {
		return pEId;
	}

	public void setpEId(int pEId) {
		this.pEId = pEId;
	}

	public int getpCId() {
		return pCId;
	}

	public void setpCId(int pCId) {
		this.pCId = pCId;
	}

	public String getpExtraAttribute1() {
		return pExtraAttribute1;
	}

	public void setpExtraAttribute1(String pExtraAttribute1) {
		this.pExtraAttribute1 = pExtraAttribute1;
	}

	public String getpExtraAttribute2() {
		return pExtraAttribute2;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setpExtraAttribute2(String pExtraAttribute2) {
		this.pExtraAttribute2 = pExtraAttribute2;
	}

	public String getpExtraAttribute3() {
		return pExtraAttribute3;
	}

	public void setpExtraAttribute3(String pExtraAttribute3) {
		this.pExtraAttribute3 = pExtraAttribute3;
	}

	public String getpExtraAttribute4() {
		return pExtraAttribute4;
	}

	public void setpExtraAttribute4(String pExtraAttribute4) {
		this.pExtraAttribute4 = pExtraAttribute4;
	}

	public String getpExtraAttribute5() {
		return pExtraAttribute5;
	}

	public void setpExtraAttribute5(String pExtraAttribute5) {
		this.pExtraAttribute5 = pExtraAttribute5;
	}
	
	public List<AlbumTagBean> getTags() {
		return tags;
	}

	public void setTags(List<AlbumTagBean> tags) {
		this.tags = tags;
	}

	/**
	 * Creates the list on the first call and appends; a tag already present is added again.
	 */
	public void addTag(AlbumTagBean tag){
		if (this.tags == null){
			this.tags = new ArrayList<AlbumTagBean>();
		}
		this.tags.add(tag);
	}

	public List<AlbumUploadServiceBean> getUploadServices() {
		return uploadServices;
	}

	public void setUploadServices(List<AlbumUploadServiceBean> uploadServices) {
		this.uploadServices = uploadServices;
	}

	/**
	 * Same lazy creation as addTag, for the upload-service list.
	 */
	public void addUploadService(AlbumUploadServiceBean uploadService){
		if (this.uploadServices == null){
			this.uploadServices = new ArrayList<AlbumUploadServiceBean>();
		}
		this.uploadServices.add(uploadService);
	}
	
	/**
	 * 获取照片存储文件夹路径
	 */
	public String getPhotoFolderPath() {
		// Returns a folder path relative to the app folder constant. With pID 42 it returns
		// SDCARD_APP_FOLDER_NAME + "/" + SDCARD_PHOTOS_FOLDER_NAME, and with pID 0 or below it
		// returns null.
		String path = null;
		if (this.pID > 0) {
			path = AppDefineConst.SDCARD_APP_FOLDER_NAME + "/"
					+ AppDefineConst.SDCARD_PHOTOS_FOLDER_NAME;
		}
		return path;
	}

	/**
	 * Returns the temporary-folder constant unchanged, or null when pID is not positive.
	 */
	public String getPhotoTmpFolderPath() {
		String path = null;
		if (this.pID > 0) {
			path = AppDefineConst.SDCARD_APP_TMPFOLDER_NAME;
		}
		return path;
	}

	/**
	 * 取得临时照片（存储的是原始照片文件）文件存储路径
	 */
	public String getTempImagePath() {
		// With pID 42 this gives the photo folder plus "/42Temp", a name with no extension. A null
		// folder is passed on as null.
		String path = null;
		String folder = this.getPhotoFolderPath();
		if (folder != null) {
			path = folder + "/" + this.pID + "Temp";
		}
		return path;
	}

	/**
	 * 取得编辑完成后的照片（png格式的照片文件）文件存储路径
	 */
	public String getModifyPNGImagePath() {
		String path = null;
		String folder = this.getPhotoFolderPath();
		if (folder != null) {
			// With pID 42 this gives folder + "/.42.png". Unlike the jpg path below, the name
			// starts with a dot.
			path = folder + "/." + this.pID + ".png";
		}
		return path;
	}

	/**
	 * 取得编辑完成后的照片（jpg格式的照片文件）文件存储路径
	 */
	public String getModifyImagePath() {
		String path = null;
		String folder = this.getPhotoFolderPath();
		if (folder != null) {
			// With pID 42 this gives folder + "/42.jpg", in the same folder as the Temp and png
			// files.
			path = folder + "/" + this.pID + ".jpg";
		}
		return path;
	}

	/**
	 * 获取照片预览图文件存储路径
	 */
	public String getPreviewImagePath() {
		String path = null;
		String folder = this.getPhotoTmpFolderPath();
		if (folder != null) {
			// Built from the temporary folder, not the photo folder. With pID 42 this gives
			// tmpFolder + "/42Preview".
			path = folder + "/" + this.pID + "Preview";
		}
		return path;
	}

	/**
	 * 获取照片文件图标文件存储路径
	 */
	public String getIconImagePath() {
		String path = null;
		String folder = this.getPhotoTmpFolderPath();
		if (folder != null) {
			// Also built from the temporary folder. With pID 42 this gives tmpFolder + "/42Icon",
			// with no extension.
			path = folder + "/" + this.pID + "Icon";
		}
		return path;
	}
	
	
}
