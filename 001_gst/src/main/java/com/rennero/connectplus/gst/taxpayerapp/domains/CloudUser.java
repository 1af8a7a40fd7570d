/*
 * Maps a user row from view_gst_user_details onto BaseUser and adds only the salt column. Lombok
 * generates the accessors, a no-argument constructor and a salt-only constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Entity
@Table(name = "view_gst_user_details")
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"salt"})}))
@NoArgsConstructor @Setter
public class CloudUser extends BaseUser {
    @Column(name = "salt")
    private String salt;
}
