<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Account</title></head>
<body>
<%@ include file="header.jspf" %>
<h1>Account of <c:out value="${user.username}"/></h1>
<p>Email: <c:out value="${user.email}"/></p>
<p>Roles: <c:out value="${user.allRolesToString()}"/></p>
<p>Claims received: ${total} | Claims given: ${totalGiven}</p>
<c:forEach var="claims" items="${[['Self claims', self], ['Peer claims received', peer], ['Other claims received', other],
        ['Peer claims given', peerGiven], ['Other claims given', otherGiven]]}">
    <h2>${claims[0]} (${claims[1].size()})</h2>
    <table border="1">
        <tr><th>Focus</th><th>Claimed by</th><th>Claimed for</th><th>Date</th><th>Value</th></tr>
        <c:forEach var="claim" items="${claims[1]}">
            <tr><td><c:out value="${claim.focus.focusName}"/></td><td><c:out value="${claim.sighter.username}"/></td>
                <td><c:out value="${claim.sightee.username}"/></td><td>${claim.dateSighted}</td><td>${claim.sightingValue}</td></tr>
        </c:forEach>
    </table>
</c:forEach>
<h2>My groups</h2>
<table border="1">
    <thead><tr><th>Group</th><th>My roles</th></tr></thead>
    <tbody id="groups"></tbody>
</table>
<script>
    fetch('/AccountData').then(r => r.json()).then(data => fill('groups', data));
</script>
</body>
</html>
