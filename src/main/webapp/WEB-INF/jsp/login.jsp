<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Log in</title></head>
<body>
<h1>capripol</h1>
<c:if test="${not empty error}"><p style="color:red"><c:out value="${error}"/></p></c:if>
<c:if test="${param.error != null}"><p style="color:red">Wrong username or password.</p></c:if>
<c:if test="${param.logout != null}"><p>You have been logged out.</p></c:if>
<form method="post" action="/login">
    <p><label>Username <input name="username" required autofocus></label></p>
    <p><label>Password <input type="password" name="password" required></label></p>
    <input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">
    <button type="submit">Log in</button>
</form>
</body>
</html>
