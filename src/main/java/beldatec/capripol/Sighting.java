/*
 * Records that one user, the sighter, saw another user, the sightee, in connection with a focus at
 * a given date and time, together with a relationship label and two decimal values. The class also
 * declares the named stored procedure query sightingValue but never runs it, so the sightingValue
 * field holds only what the constructor or setter puts there. All three links are eager and
 * required, so loading a sighting also loads its focus and both users.
 */
package beldatec.capripol;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedStoredProcedureQueries;
import javax.persistence.NamedStoredProcedureQuery;
import javax.persistence.ParameterMode;
import javax.persistence.StoredProcedureParameter;

/**
 * Maps the name sightingValue to the CalculateSightingValue procedure, which takes three inputs
 * (baseRating as a decimal, userID and focusID as longs) and returns one decimal output, also
 * named sightingValue, that can be read by that name once the query has run.
 */
@Entity
@NamedStoredProcedureQueries (
		@NamedStoredProcedureQuery (
				name = "sightingValue",
				procedureName = "CalculateSightingValue",
				parameters = {
						@StoredProcedureParameter(
								name = "baseRating", 
								type = BigDecimal.class, 
								mode = ParameterMode.IN
						),
						@StoredProcedureParameter(
								name = "userID", 
								type = Long.class, 
								mode = ParameterMode.IN
						),
						@StoredProcedureParameter(
								name = "focusID",
								type = Long.class,
								mode = ParameterMode.IN
						),
						@StoredProcedureParameter(
								name = "sightingValue",
								type = BigDecimal.class,
								mode = ParameterMode.OUT
						)
				}
		)
)
public class Sighting {

	// The sighting value is calculated by the CalculateSightingValue stored procedure.
	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Long sightingID;
	// The sightedFocusID column is non-nullable and optional is false, so a sighting cannot be
	// saved without a focus.
	@ManyToOne(
			fetch = FetchType.EAGER,
			optional = false
			)
	@JoinColumn(
			name = "sightedFocusID",
			nullable = false)
	private Focus focus;
	// LocalDateTime carries no time zone or offset, so none is stored with the sighting.
	private LocalDateTime dateSighted;
	// Sighter and sightee both point at User, each through its own non-nullable join column,
	// sighterUserID and sighteeUserID.
	@ManyToOne(
			fetch = FetchType.EAGER,
			optional = false
			)
	@JoinColumn(
			name = "sighterUserID",
			nullable = false)
	private User sighter;
	private BigDecimal sighterUserRatingFocusID;
	private String sighterSighteeRelationship;
	private BigDecimal sightingValue;
	@ManyToOne(
			fetch = FetchType.EAGER,
			optional = false
			)
	@JoinColumn(
			name = "sighteeUserID",
			nullable = false)
	private User sightee;

	//Constructor
	public Sighting() {
		
	}
	
	// Only the listed fields are set here; the id stays null until the provider assigns one on
	// save.
	public Sighting(Focus focus, LocalDateTime dateSighted, String location, User sighter,
			BigDecimal sighterUserRatingFocusID, String sighterSighteeRelationship, BigDecimal sightingValue, User sightee) {
		super();
		this.focus = focus;
		this.dateSighted = dateSighted;
		this.sighter = sighter;
		this.sighterUserRatingFocusID = sighterUserRatingFocusID;
		this.sighterSighteeRelationship = sighterSighteeRelationship;
		this.sightingValue = sightingValue;
		this.sightee = sightee;
	}

	//Getters and setters

	public Long getSightingID() {
		return sightingID;
	}

	public void setSightingID(Long sightingID) {
		this.sightingID = sightingID;
	}

	public Focus getFocus() {
		return focus;
	}

	public void setFocus(Focus sightedFocus) {
		this.focus = sightedFocus;
	}

	public LocalDateTime getDateSighted() {
		return dateSighted;
	}

	public void setDateSighted(LocalDateTime dateSighted) {
		this.dateSighted = dateSighted;
	}

	public User getSighter() {
		return sighter;
	}

	public void setSighter(User sighter) {
		this.sighter = sighter;
	}

	public BigDecimal getSighterUserRatingFocusID() {
		return sighterUserRatingFocusID;
	}

	public void setSighterUserRatingFocusID(BigDecimal sighterUserRatingFocusID) {
		this.sighterUserRatingFocusID = sighterUserRatingFocusID;
	}
	
	

	public String getSighterSighteeRelationship() {
		return sighterSighteeRelationship;
	}

	public void setSighterSighteeRelationship(String sighterSighteeRelationship) {
		this.sighterSighteeRelationship = sighterSighteeRelationship;
	}

	public BigDecimal getSightingValue() {
		return sightingValue;
	}

	public void setSightingValue(BigDecimal sightingValue) {
		this.sightingValue = sightingValue;
	}

	public User getSightee() {
		return sightee;
	}

	public void setSightee(User sightee) {
		this.sightee = sightee;
	}

}
