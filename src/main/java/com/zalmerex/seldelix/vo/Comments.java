/*
 * Models a list of comments in which each CommentsObj holds string fields plus a list of
 * ListofComment entries. ListofComment repeats the same fields but keeps its own nested list as
 * plain strings, so the typed nesting stops at two levels. Both are non-static inner classes, so
 * code that creates one needs an enclosing Comments instance. The two get_CommentedOn getters
 * rewrite their stored field when read; all other accessors only store or return.
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

public class Comments {

	/**
	 * Starts as an empty ArrayList, so getD returns a usable list until setD is called. setD
	 * stores the given reference without copying it, and a null passed there is kept.
	 */
	private List<CommentsObj> d = new ArrayList<>();

	public List<CommentsObj> getD() {
		return d;
	}

	public void setD(List<CommentsObj> d) {
		this.d = d;
	}

	/**
	 * Every field starts null. Every getter except get_CommentedOn returns the stored value
	 * unchanged.
	 */
	public class CommentsObj {

		/**
		 * The rating is kept as text, not a number, so any arithmetic on it needs parsing first.
		 */
		private String _Rating;

		private String _ItemCode;

		private String _itemtype;

		private String _CommentedOn;

		private String _CommentText;

		private String _InRespondTo;

		private String _MemId;

		/**
		 * The field has the same name as the nested type. Java tells them apart by context, and
		 * the accessors spell the type as Comments.ListofComment. It has no default, so it is null
		 * until setListofComment runs.
		 */
		private List<ListofComment> ListofComment;

		private String DisplayName;

		private String _ItemName;

		private String __type;

		private String _CommentByUserName;

		private String _AssociatedURL;

		private String _Email;

		/**
		 * Comment and commenter ids are strings here, so comparing them is textual, not numeric.
		 */
		private String _CommentId;

		private String _CommentById;

		private String _FullPath;

		public String get_Rating() {
			return _Rating;
		}

		public void set_Rating(String _Rating) {
			this._Rating = _Rating;
		}

		public String get_ItemCode() {
			return _ItemCode;
		}

		public void set_ItemCode(String _ItemCode) {
			this._ItemCode = _ItemCode;
		}

		public String get_itemtype() {
			return _itemtype;
		}

		public void set_itemtype(String _itemtype) {
			this._itemtype = _itemtype;
		}

		// Strips the "/Date(...)/" wrapper, leaving only the inner value
		public String get_CommentedOn() {
			// String.replace removes every occurrence anywhere in the text, not only at the ends.
			// The result is written back into the field, so a later call finds nothing left to
			// strip. For example, "/Date(1500)/" becomes "1500". If the field was never set it is
			// null, and this line throws NullPointerException.
			_CommentedOn = _CommentedOn.replace("/Date(", "");
			_CommentedOn = _CommentedOn.replace(")/", "");
			return _CommentedOn;
		}

		public void set_CommentedOn(String _CommentedOn) {
			this._CommentedOn = _CommentedOn;
		}

		public String get_CommentText() {
			return _CommentText;
		}

		public void set_CommentText(String _CommentText) {
			this._CommentText = _CommentText;
		}

		public String get_InRespondTo() {
			return _InRespondTo;
		}

		public void set_InRespondTo(String _InRespondTo) {
			this._InRespondTo = _InRespondTo;
		}

		public String get_MemId() {
			return _MemId;
		}

		public void set_MemId(String _MemId) {
			this._MemId = _MemId;
		}

		public List<Comments.ListofComment> getListofComment() {
			// Returns the stored list itself, so changes made by the caller show up in this
			// object.
			return ListofComment;
		}

		public void setListofComment(List<Comments.ListofComment> listofComment) {
			ListofComment = listofComment;
		}

		public String getDisplayName() {
			return DisplayName;
		}

		public void setDisplayName(String displayName) {
			DisplayName = displayName;
		}

		public String get_ItemName() {
			return _ItemName;
		}

		public void set_ItemName(String _ItemName) {
			this._ItemName = _ItemName;
		}

		public String get__type() {
			return __type;
		}

		public void set__type(String __type) {
			this.__type = __type;
		}

		public String get_CommentByUserName() {
			return _CommentByUserName;
		}

		public void set_CommentByUserName(String _CommentByUserName) {
			this._CommentByUserName = _CommentByUserName;
		}

		public String get_AssociatedURL() {
			return _AssociatedURL;
		}

		public void set_AssociatedURL(String _AssociatedURL) {
			this._AssociatedURL = _AssociatedURL;
		}

		public String get_Email() {
			return _Email;
		}

		public void set_Email(String _Email) {
			this._Email = _Email;
		}

		public String get_CommentId() {
			return _CommentId;
		}

		public void set_CommentId(String _CommentId) {
			this._CommentId = _CommentId;
		}

		public String get_CommentById() {
			return _CommentById;
		}

		public void set_CommentById(String _CommentById) {
			this._CommentById = _CommentById;
		}

		public String get_FullPath() {
			return _FullPath;
		}

		public void set_FullPath(String _FullPath) {
			this._FullPath = _FullPath;
		}

	}

	/**
	 * Mirrors CommentsObj field for field. The only difference is that the nested ListofComment
	 * here is a String[], so replies below this level are not typed.
	 */
	public class ListofComment {

		private String _Rating;

		private String _ItemCode;

		private String _itemtype;

		private String _CommentedOn;

		private String _CommentText;

		private String _InRespondTo;

		private String _MemId;

		/**
		 * Deeper entries are plain strings, and the array is null until set.
		 */
		private String[] ListofComment;

		private String DisplayName;

		private String _ItemName;

		private String __type;

		private String _CommentByUserName;

		private String _AssociatedURL;

		private String _Email;

		private String _CommentId;

		private String _CommentById;

		private String _FullPath;

		public String get_Rating() {
			return _Rating;
		}

		public void set_Rating(String _Rating) {
			this._Rating = _Rating;
		}

		public String get_ItemCode() {
			return _ItemCode;
		}

		public void set_ItemCode(String _ItemCode) {
			this._ItemCode = _ItemCode;
		}

		public String get_itemtype() {
			return _itemtype;
		}

		public void set_itemtype(String _itemtype) {
			this._itemtype = _itemtype;
		}

		// Strips the "/Date(...)/" wrapper, leaving only the inner value
		public String get_CommentedOn() {
			// Works like the CommentsObj getter: every occurrence of either marker is removed and
			// the stripped text replaces the stored value. A never-set value throws
			// NullPointerException here.
			_CommentedOn = _CommentedOn.replace("/Date(", "");
			_CommentedOn = _CommentedOn.replace(")/", "");
			return _CommentedOn;
		}

		public void set_CommentedOn(String _CommentedOn) {
			this._CommentedOn = _CommentedOn;
		}

		public String get_CommentText() {
			return _CommentText;
		}

		public void set_CommentText(String _CommentText) {
			this._CommentText = _CommentText;
		}

		public String get_InRespondTo() {
			return _InRespondTo;
		}

		public void set_InRespondTo(String _InRespondTo) {
			this._InRespondTo = _InRespondTo;
		}

		public String get_MemId() {
			return _MemId;
		}

		public void set_MemId(String _MemId) {
			this._MemId = _MemId;
		}

		public String[] getListofComment() {
			// Returns the array reference itself, not a copy, so writes to its elements change
			// this object.
			return ListofComment;
		}

		public void setListofComment(String[] listofComment) {
			ListofComment = listofComment;
		}

		public String getDisplayName() {
			return DisplayName;
		}

		public void setDisplayName(String displayName) {
			DisplayName = displayName;
		}

		public String get_ItemName() {
			return _ItemName;
		}

		public void set_ItemName(String _ItemName) {
			this._ItemName = _ItemName;
		}

		public String get__type() {
			return __type;
		}

		public void set__type(String __type) {
			this.__type = __type;
		}

		public String get_CommentByUserName() {
			return _CommentByUserName;
		}

		public void set_CommentByUserName(String _CommentByUserName) {
			this._CommentByUserName = _CommentByUserName;
		}

		public String get_AssociatedURL() {
			return _AssociatedURL;
		}

		public void set_AssociatedURL(String _AssociatedURL) {
			this._AssociatedURL = _AssociatedURL;
		}

		public String get_Email() {
			return _Email;
		}

		public void set_Email(String _Email) {
			this._Email = _Email;
		}

		public String get_CommentId() {
			return _CommentId;
		}

		public void set_CommentId(String _CommentId) {
			this._CommentId = _CommentId;
		}

		public String get_CommentById() {
			return _CommentById;
		}

		public void set_CommentById(String _CommentById) {
			this._CommentById = _CommentById;
		}

		public String get_FullPath() {
			return _FullPath;
		}

		public void set_FullPath(String _FullPath) {
			this._FullPath = _FullPath;
		}

	}

}
