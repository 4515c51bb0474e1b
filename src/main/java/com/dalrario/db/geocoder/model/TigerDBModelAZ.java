/*
 * Entity that stores AZ segments with TigerDBModel's columns in its own table.
 */
package com.dalrario.db.geocoder.model;

import javax.persistence.Entity;

@Entity
public class TigerDBModelAZ extends TigerDBModel {
}
