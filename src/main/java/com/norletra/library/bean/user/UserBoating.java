/*
 * Mutable holder for a user's id, names, avatar, an auth string and an expiry time.
 * buildUserSimple copies the four profile fields into a UserSimple and leaves the auth string and
 * expiry behind.
 */
package com.norletra.library.bean.user;

public class UserBoating {

	private long uid;
	private String name;
    private String nick;
    private String avatar;
	private String boatingTicketAuth;
	private long expireTime;

	public UserBoating(long uid) {
		this.uid = uid;
	}

    /**
     * This constructor leaves nick and avatar null, so a UserSimple built from this object carries
     * null for both until their setters are called.
     */
    public UserBoating(long uid, String name, String boatingTicketAuth, long expireTime) {
        this.uid = uid;
        this.name = name;
        this.boatingTicketAuth = boatingTicketAuth;
        this.expireTime = expireTime;
    }

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBoatingTicketAuth() {
		return boatingTicketAuth;
	}

	public void setBoatingTicketAuth(String boatingTicketAuth) {
		this.boatingTicketAuth = boatingTicketAuth;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * Passes the current field values, so later setter calls on this object do not change a
	 * UserSimple that was already built.
	 */
	public UserSimple buildUserSimple(){
		return new UserSimple(uid, name, nick, avatar);
	}

	@Override
	public String toString() {
		return "UserBoating{" +
				"uid=" + uid +
				", name='" + name + '\'' +
				", nick='" + nick + '\'' +
				", avatar='" + avatar + '\'' +
				", boatingTicketAuth='" + boatingTicketAuth + '\'' +
				", expireTime=" + expireTime +
				'}';
	}

}
