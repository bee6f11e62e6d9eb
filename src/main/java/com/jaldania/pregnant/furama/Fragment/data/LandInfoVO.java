/*
 * Maps eight JSON keys of a post onto private annotated fields. The class offers no accessors, so
 * Jackson fills the fields through the annotations, and the int fields stay 0 when their keys are
 * absent.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class LandInfoVO {
	//BBS_id
	@JsonProperty("BBS_ID")
	private int bbsId;
	//B站信息
	@JsonProperty("CONTENT")
	private String content;
	//修改日期
	@JsonProperty("ModDate")
	private Date modDate;
	//贴文日期
	@JsonProperty("PostDate")
	private Date postDate;
	//帖子发布者
	@JsonProperty("PostUser")
	private String PostUser;
	//用户ID
	@JsonProperty("User_ID")
	private int user_ID;
	//图片地址
	@JsonProperty("ImgGrpUrl")
	private List<FileVO> imgGrpUrl;
	
	//回复数
	@JsonProperty("RETURN_Cnt")
	private int returCnnt;
}
