package beldatec.capripol.Repositories;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.query.Procedure;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import beldatec.capripol.Sighting;

/**
 * Repository to Manage Sighting Objects. Includes Queries for Extracting Sightings by Focus and Sightee, Sightee, and UserID
 * as either a Sightee or Sighter.
 * This Class is consequentially used to load the sightingValue stored procedure, to calculate ratings
 */
@Repository
public interface SightingRepository extends JpaRepository<Sighting, Long> {

    @Procedure(name = "sightingValue")
    BigDecimal getSightingValue(@Param(value = "baseRating") BigDecimal baseRating, @Param(value = "userID") Long userID,  @Param(value="focusID") Long focusID);

    /**
     * Positional parameters: ?1 is the focus and ?2 the sightee, so argument order matters. The
     * Set keeps each sighting once, by the entity's equals.
     */
    @Query ("SELECT s from Sighting s WHERE s.focus.focusID = ?1 AND s.sightee.userID = ?2")
    Set<Sighting> findByFocusIDAndUserID (Long focusID, Long userID);

    /**
     * Derived query through sightee.userID, so only sightings received by the user are returned.
     */
    List<Sighting> findBySighteeUserID (Long userID);

    /**
     * The one argument fills both ?1 slots, so a sighting where the user is both sighter and
     * sightee appears once.
     */
    @Query ("SELECT s from Sighting s WHERE s.sightee.userID =?1 OR s.sighter.userID =?1")
    List<Sighting> findByUserID (Long userID);

    /**
     * A self-claim is a sighting whose sighter and sightee are the same user.
     */
    @Query ("SELECT s from Sighting s WHERE s.sighter.userID = ?1 AND s.sightee.userID = ?1")
    List<Sighting> findSelfClaims (Long userID);

    @Query ("SELECT s from Sighting s WHERE s.sighter.userID = ?1 AND s.sightee.userID = ?1 AND s.focus.focusID =?2")
    List<Sighting> findSelfClaimsForFocus (Long userID, Long focusID);

    //Query for Claims with the given Relationship received by the given UserID
    @Query ("SELECT s from Sighting s WHERE s.sighterSighteeRelationship = ?1 AND s.sightee.userID = ?2")
    List<Sighting> findByRelationship (String relationship, Long userID);

    //Query for Claims with the given Relationship given by the given UserID
    @Query ("SELECT s from Sighting s WHERE s.sighterSighteeRelationship = ?1 AND s.sighter.userID = ?2")
    List<Sighting> findByRelationshipGiven (String relationship, Long userID);

    /**
     * Same filter as findByRelationshipGiven, narrowed to one focus; the relationship string must
     * equal the stored value exactly.
     */
    @Query ("SELECT s from Sighting s WHERE s.sighterSighteeRelationship = ?1 AND s.sighter.userID = ?2 AND s.focus.focusID =?3")
    List<Sighting> findClaimsForFocusByRelationShip (String relationship, Long userID, Long focusID);

    //Queries for Claims Received by a Current UserID with a Relationship connected to a focus, with an identifier of the focus.
    @Query ("SELECT s from Sighting s WHERE s.sighterSighteeRelationship = ?1 AND s.sightee.userID = ?2 AND s.focus.focusID =?3")
    List<Sighting> findClaimsForFocusByRelationShipReceived (String relationship, Long userID, Long focusID);


}
