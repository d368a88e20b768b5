-- capripol's tables, rating procedures and seed rows. Run on every start (spring.sql.init):
-- each statement keeps what is already there. Statements end with ^; (spring.sql.init.separator).

CREATE TABLE IF NOT EXISTS Users (
    userID BIGINT AUTO_INCREMENT PRIMARY KEY,
    userName VARCHAR(255) NOT NULL,
    userHashedPassword VARCHAR(255) NOT NULL,
    userEmail VARCHAR(255)
)^;

CREATE TABLE IF NOT EXISTS Roles (
    roleID BIGINT AUTO_INCREMENT PRIMARY KEY,
    roleName VARCHAR(255) NOT NULL
)^;

CREATE TABLE IF NOT EXISTS UserRoles (
    userID BIGINT NOT NULL REFERENCES Users (userID),
    roleID BIGINT NOT NULL REFERENCES Roles (roleID),
    PRIMARY KEY (userID, roleID)
)^;

CREATE TABLE IF NOT EXISTS Focus (
    focusID BIGINT AUTO_INCREMENT PRIMARY KEY,
    focusName VARCHAR(255) NOT NULL,
    focusCategory VARCHAR(255),
    focusExplanation TEXT
)^;

CREATE TABLE IF NOT EXISTS Framework (
    frameworkID BIGINT AUTO_INCREMENT PRIMARY KEY,
    frameworkName VARCHAR(255) NOT NULL
)^;

CREATE TABLE IF NOT EXISTS FrameworkFoci (
    frameworkID BIGINT NOT NULL REFERENCES Framework (frameworkID),
    focusID BIGINT NOT NULL REFERENCES Focus (focusID),
    PRIMARY KEY (frameworkID, focusID)
)^;

CREATE TABLE IF NOT EXISTS FocusGroups (
    groupID BIGINT AUTO_INCREMENT PRIMARY KEY,
    groupName VARCHAR(255) NOT NULL,
    frameworkID BIGINT NULL REFERENCES Framework (frameworkID)
)^;

CREATE TABLE IF NOT EXISTS GroupMembers (
    groupID BIGINT NOT NULL REFERENCES FocusGroups (groupID),
    userID BIGINT NOT NULL REFERENCES Users (userID),
    PRIMARY KEY (groupID, userID)
)^;

CREATE TABLE IF NOT EXISTS GroupRoles (
    groupRoleID BIGINT AUTO_INCREMENT PRIMARY KEY,
    roleName VARCHAR(255) NOT NULL
)^;

CREATE TABLE IF NOT EXISTS GroupUserRoles (
    groupID BIGINT NOT NULL REFERENCES FocusGroups (groupID),
    groupRoleID BIGINT NOT NULL REFERENCES GroupRoles (groupRoleID),
    userID BIGINT NOT NULL REFERENCES Users (userID),
    PRIMARY KEY (groupID, groupRoleID, userID)
)^;

CREATE TABLE IF NOT EXISTS Rating (
    userID BIGINT NOT NULL REFERENCES Users (userID),
    focusID BIGINT NOT NULL REFERENCES Focus (focusID),
    baseRating DECIMAL(10,2) NOT NULL,
    PRIMARY KEY (userID, focusID)
)^;

-- A claim goes with the user who made it, the user who received it and its focus.
CREATE TABLE IF NOT EXISTS Sighting (
    sightingID BIGINT PRIMARY KEY,
    sightedFocusID BIGINT NOT NULL REFERENCES Focus (focusID) ON DELETE CASCADE,
    dateSighted DATETIME,
    sighterUserID BIGINT NOT NULL REFERENCES Users (userID) ON DELETE CASCADE,
    sighterUserRatingFocusID DECIMAL(10,2),
    sighterSighteeRelationship VARCHAR(255),
    sightingValue DECIMAL(10,2),
    sighteeUserID BIGINT NOT NULL REFERENCES Users (userID) ON DELETE CASCADE
)^;

-- Sighting's generated id (GenerationType.AUTO)
CREATE SEQUENCE IF NOT EXISTS hibernate_sequence START WITH 1 INCREMENT BY 1^;

-- A user's rating for a focus: the base rating plus the value of every claim received for it.
CREATE OR REPLACE PROCEDURE CalculateUserRating(IN baseRating DECIMAL(10,2), IN userID BIGINT, IN focusID BIGINT,
        OUT userRating DECIMAL(10,2))
    SELECT baseRating + IFNULL(SUM(sightingValue), 0) INTO userRating
    FROM Sighting WHERE sighteeUserID = userID AND sightedFocusID = focusID^;

-- The value of a claim: one tenth of the claiming user's rating for that focus.
CREATE OR REPLACE PROCEDURE CalculateSightingValue(IN baseRating DECIMAL(10,2), IN userID BIGINT, IN focusID BIGINT,
        OUT sightingValue DECIMAL(10,2))
BEGIN
    CALL CalculateUserRating(baseRating, userID, focusID, sightingValue);
    SET sightingValue = sightingValue / 10;
END^;

-- Seed rows: the group role every group member gets, the system role Admin and the first user,
-- admin, whose password the README gives.
INSERT IGNORE INTO GroupRoles (groupRoleID, roleName) VALUES (1, 'User')^;
INSERT IGNORE INTO Roles (roleID, roleName) VALUES (1, 'Admin')^;
INSERT IGNORE INTO Users (userID, userName, userHashedPassword) VALUES (1, 'admin', '$2a$10$tWqmsoyHWcSvKcAR6fOZbO.ZMZSV5/NYUmu5wU83PmwA8e0fFrBIa')^;
INSERT IGNORE INTO UserRoles (userID, roleID) VALUES (1, 1)^;
