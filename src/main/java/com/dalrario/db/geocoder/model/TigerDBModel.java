package com.dalrario.db.geocoder.model;

import com.enterprisehorizons.db.model.BaseModel;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * One street segment of a TIGER/Line CSV row; each field is named as in TigerCSVDBModelHelper's
 * mapping. Every state has its own subclass and table.
 */
@MappedSuperclass
public abstract class TigerDBModel extends BaseModel {

	@Id
	private Long tlid;
	private String feDirp;
	private String feName;
	private String feType;
	private String feDirs;
	private String frAddl;
	private String toAddl;
	private String frAddr;
	private String toAddr;
	private String zipl;
	private String zipr;
	private Double frLong;
	private Double frLat;
	private Double toLong;
	private Double toLat;
	private Double long1;
	private Double lat1;
	private Double long2;
	private Double lat2;
	private Double long3;
	private Double lat3;
	private Double long4;
	private Double lat4;
	private Double long5;
	private Double lat5;
	private Double long6;
	private Double lat6;
	private Double long7;
	private Double lat7;
	private Double long8;
	private Double lat8;
	private Double long9;
	private Double lat9;
	private Double long10;
	private Double lat10;

}
