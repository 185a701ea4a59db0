/*
 * Holds one video's details: a numeric id, title, description, link, icon, view count, run time in
 * seconds, upload time as text and a source link. It implements Serializable with an explicit
 * serialVersionUID. GetVideoResultCard wraps one result under d and, as a non-static inner class,
 * needs an enclosing GetVideoResult instance.
 */
package com.zalmerex.seldelix.vo;

import java.io.Serializable;

public class GetVideoResult implements  Serializable {

	private static final long serialVersionUID = -964915904823593063L;
	
	/**
	 * The id is a long, while the view count and run time are ints.
	 */
	private long vid = 0;
	private String Title = "";
	private String Desc = "";
	private String URL = "";
	private String Icon = "";
	private int ViewCount = 0;
	/**
	 * Run time is whole seconds; for example, 90 means one and a half minutes.
	 */
	private int RunTimeInSec = 0;
	/**
	 * Unlike the other text fields, this starts as null, so getUploadedOn returns null and
	 * toString prints "null" until setUploadedOn is called.
	 */
	private String UploadedOn = null;
	private String SrcURL = "";
	
	public long getVid() {
		return vid;
	}
	public void setVid(long vid) {
		this.vid = vid;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		this.Desc = desc;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		this.URL = uRL;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		this.Icon = icon;
	}
	public int getViewCount() {
		return ViewCount;
	}
	public void setViewCount(int viewCount) {
		this.ViewCount = viewCount;
	}
	public int getRunTimeInSec() {
		return RunTimeInSec;
	}
	public void setRunTimeInSec(int runTimeInSec) {
		this.RunTimeInSec = runTimeInSec;
	}
	public String getUploadedOn() {
		return UploadedOn;
	}
	public void setUploadedOn(String uploadedOn) {
		this.UploadedOn = uploadedOn;
	}
	public String getSrcURL() {
		return SrcURL;
	}
	public void setSrcURL(String srcURL) {
		this.SrcURL = srcURL;
	}
	
	@Override
	public String toString() {
		return "GetVideoResult [vid=" + vid + ", Title=" + Title + ", Desc="
			+ Desc + ", URL=" + URL + ", Icon=" + Icon
			+ ", ViewCount=" + ViewCount + ", RunTimeInSec=" + RunTimeInSec
			+ ", UploadedOn=" + UploadedOn + ", SrcURL=" + SrcURL + "]";
	}

	public class GetVideoResultCard {
		
		/**
		 * Starts with a default result, so getD is not null until setD(null).
		 */
		private GetVideoResult d = new GetVideoResult();

		public GetVideoResult getD() {
			return d;
		}

		public void setD(GetVideoResult d) {
			this.d = d;
		}
		
	}
	
}
