/*
 * Three friendship levels, each with a fixed integer id; parse maps an id back to its constant and
 * returns null when none matches.
 */
package com.norletra.library.bean.user;

public enum FriendType {

	DEGREE1(1),

	DEGREE2(2),

	STRANGER(3);

	private final int id;

	FriendType(int id){
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static FriendType parse(int id){
		for(FriendType simpleEntity : FriendType.values()){
			if(simpleEntity.getId()==id){
				return simpleEntity;
			}
		}
		return null;
	}

}
