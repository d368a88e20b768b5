<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The members of the user's groups, loaded into the Claim page --%>
<c:forEach var="member" items="${members}">
    <label><input type="checkbox" name="selectedUsers" value="<c:out value="${member.username}"/>"> <c:out value="${member.username}"/></label><br>
</c:forEach>
<c:if test="${empty members}"><p>No other members in your groups.</p></c:if>
