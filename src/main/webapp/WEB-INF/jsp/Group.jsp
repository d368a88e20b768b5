<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Group</title></head>
<body>
<%@ include file="header.jspf" %>
<p><a href="/Claim">Back to claims</a></p>
</body>
</html>
