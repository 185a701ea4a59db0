/*
 * Holds one rating as mutable fields behind plain getters and setters, with strings starting empty
 * and numbers at zero, so an unset field reads as "" or 0 rather than null. getRatedOn is the one
 * getter with logic, and it rewrites the stored date text in place. Because of that, what toString
 * prints for RatedOn depends on whether that getter has already run. RatingList wraps a list of
 * ratings under the field d and, as a non-static inner class, can only be created through an
 * existing Rating.
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

public class Rating
{
	private String Description = "";
	private String RatedBy = "";
	private long RatedByMemId = 0;
	private long RatingNo = 0;
	/**
	 * Has no initializer, so it starts at the byte default of 0, and as a byte it can hold only
	 * -128 to 127.
	 */
	private byte Value;
	private long RatingForId = 0;
	private String RatingForName = "";
	private String RatingItemType = "";
	private long ItemOwnerId = 0;
	private String ItemOwnerDisplayName = "";
	private String RatedOn = "";
	private long HelpfulCount = 0;
	private long NotHelpfulCount = 0;
	private String OffensiveStatus = "";

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public String getRatedBy()
	{
		return RatedBy;
	}

	public void setRatedBy(String ratedBy)
	{
		RatedBy = ratedBy;
	}

	public long getRatedByMemId()
	{
		return RatedByMemId;
	}

	public void setRatedByMemId(long ratedByMemId)
	{
		RatedByMemId = ratedByMemId;
	}

	public long getRatingNo()
	{
		return RatingNo;
	}

	public void setRatingNo(long ratingNo)
	{
		RatingNo = ratingNo;
	}

	public byte getValue()
	{
		return Value;
	}

	public void setValue(byte value)
	{
		Value = value;
	}

	public long getRatingForId()
	{
		return RatingForId;
	}

	public void setRatingForId(long ratingForId)
	{
		RatingForId = ratingForId;
	}

	public String getRatingForName()
	{
		return RatingForName;
	}

	public void setRatingForName(String ratingForName)
	{
		RatingForName = ratingForName;
	}

	public String getRatingItemType()
	{
		return RatingItemType;
	}

	public void setRatingItemType(String ratingItemType)
	{
		RatingItemType = ratingItemType;
	}

	public long getItemOwnerId()
	{
		return ItemOwnerId;
	}

	public void setItemOwnerId(long itemOwnerId)
	{
		ItemOwnerId = itemOwnerId;
	}

	public String getItemOwnerDisplayName()
	{
		return ItemOwnerDisplayName;
	}

	public void setItemOwnerDisplayName(String itemOwnerDisplayName)
	{
		ItemOwnerDisplayName = itemOwnerDisplayName;
	}

	/**
	 * Strips the wrapper from the stored text and saves the result back into RatedOn before
	 * returning it. Traced: "/Date(1441225200000+0000)/" loses "/Date(" and then ")/" and comes
	 * back as "1441225200000+0000". Later calls return that same text, since nothing is left to
	 * remove. RatedOn must not be null here, because replace is called on it.
	 */
	public String getRatedOn()
	{
		// /Date(----------+0000)/
		// "/Date(1441225200000+0000)/"

		RatedOn = RatedOn.replace("/Date(", "");
		// Runs after the prefix has been removed, and String.replace removes every occurrence, not
		// only the first.
		RatedOn = RatedOn.replace(")/", "");
		return RatedOn;
	}

	public void setRatedOn(String ratedOn)
	{
		RatedOn = ratedOn;
	}

	public long getHelpfulCount()
	{
		return HelpfulCount;
	}

	public void setHelpfulCount(long helpfulCount)
	{
		HelpfulCount = helpfulCount;
	}

	public long getNotHelpfulCount()
	{
		return NotHelpfulCount;
	}

	public void setNotHelpfulCount(long notHelpfulCount)
	{
		NotHelpfulCount = notHelpfulCount;
	}

	public String getOffensiveStatus()
	{
		return OffensiveStatus;
	}

	public void setOffensiveStatus(String offensiveStatus)
	{
		OffensiveStatus = offensiveStatus;
	}

	@Override
	public String toString()
	{
		// Reads the RatedOn field directly rather than through getRatedOn, so it shows the wrapped
		// form until that getter has been called once.
		return "Rating [Description=" + Description + ", RatedBy=" + RatedBy + ", RatedByMemId=" + RatedByMemId
				+ ", RatingNo=" + RatingNo + ", Value=" + Value + ", RatingForId=" + RatingForId + ", RatingForName="
				+ RatingForName + ", RatingItemType=" + RatingItemType + ", ItemOwnerId=" + ItemOwnerId
				+ ", ItemOwnerDisplayName=" + ItemOwnerDisplayName + ", RatedOn=" + RatedOn + ", HelpfulCount="
				+ HelpfulCount + ", NotHelpfulCount=" + NotHelpfulCount + ", OffensiveStatus=" + OffensiveStatus + "]";
	}

	public class RatingList
	{
		/**
		 * Starts as an empty ArrayList, and setD replaces the reference outright, so a null passed
		 * to setD is what getD then returns.
		 */
		private List<Rating> d = new ArrayList<Rating>();

		public List<Rating> getD()
		{
			return d;
		}

		public void setD(List<Rating> d)
		{
			this.d = d;
		}
	}
}
