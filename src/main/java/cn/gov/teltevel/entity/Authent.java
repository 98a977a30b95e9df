package cn.gov.teltevel.entity;

import java.util.List;

public class Authent {
	public String gheadid;// * 头像id
	public String gstate;// * 状态
	public String gid;// * 认证类型id
	public String gname;// * 认证类型名称
	public String glevel;// * 认证级别
	public String gremark;// * 认证说明

	public List<Authent> authent;
}
