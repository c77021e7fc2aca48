-- JSON 编码/解码 (纯 lua), 用于和插件交换的 JSON 字符串
-- 解码时 null 为 nil; 编码时下标 1..n 连续的表为数组, 空表为 []
local Json = {}

local escapes = { ['"'] = '\\"', ['\\'] = '\\\\', ['\b'] = '\\b', ['\f'] = '\\f',
	['\n'] = '\\n', ['\r'] = '\\r', ['\t'] = '\\t' }
local unescapes = { ['"'] = '"', ['\\'] = '\\', ['/'] = '/', b = '\b', f = '\f',
	n = '\n', r = '\r', t = '\t' }

local function isArray(t)
	local n = 0
	for k in pairs(t) do
		if type(k) ~= "number" or k < 1 or k % 1 ~= 0 then
			return false
		end
		n = n + 1
	end
	return n == #t
end

function Json.encode(v)
	local t = type(v)
	if t == "nil" then
		return "null"
	elseif t == "boolean" then
		return tostring(v)
	elseif t == "number" then
		if v ~= v or v == math.huge or v == -math.huge then
			error("Json.encode: invalid number " .. tostring(v))
		end
		return tostring(v)
	elseif t == "string" then
		return '"' .. v:gsub('[%c"\\]', function(c)
			return escapes[c] or string.format("\\u%04x", c:byte())
		end) .. '"'
	elseif t == "table" then
		local out = {}
		if isArray(v) then
			for i = 1, #v do
				out[i] = Json.encode(v[i])
			end
			return "[" .. table.concat(out, ",") .. "]"
		end
		for k, val in pairs(v) do
			out[#out + 1] = Json.encode(tostring(k)) .. ":" .. Json.encode(val)
		end
		return "{" .. table.concat(out, ",") .. "}"
	end
	error("Json.encode: cannot encode " .. t)
end

local function skip(s, i)
	return s:find("[^ \t\r\n]", i) or #s + 1
end

local function fail(s, i, what)
	error("Json.decode: " .. what .. " at " .. i .. ": " .. s:sub(i, i + 20))
end

local function utf8char(c)
	if c < 0x80 then
		return string.char(c)
	elseif c < 0x800 then
		return string.char(0xC0 + math.floor(c / 0x40), 0x80 + c % 0x40)
	elseif c < 0x10000 then
		return string.char(0xE0 + math.floor(c / 0x1000), 0x80 + math.floor(c / 0x40) % 0x40, 0x80 + c % 0x40)
	end
	return string.char(0xF0 + math.floor(c / 0x40000), 0x80 + math.floor(c / 0x1000) % 0x40,
		0x80 + math.floor(c / 0x40) % 0x40, 0x80 + c % 0x40)
end

local function decodeString(s, i)
	local out = {}
	local j = i + 1
	while true do
		local c = s:sub(j, j)
		if c == '"' then
			return table.concat(out), j + 1
		elseif c == "\\" then
			local e = s:sub(j + 1, j + 1)
			if e == "u" then
				local code = tonumber(s:sub(j + 2, j + 5), 16) or fail(s, j, "bad \\u escape")
				j = j + 6
				if code >= 0xD800 and code < 0xDC00 and s:sub(j, j + 1) == "\\u" then
					local low = tonumber(s:sub(j + 2, j + 5), 16) or fail(s, j, "bad \\u escape")
					code = 0x10000 + (code - 0xD800) * 0x400 + (low - 0xDC00)
					j = j + 6
				end
				out[#out + 1] = utf8char(code)
			else
				out[#out + 1] = unescapes[e] or fail(s, j, "bad escape")
				j = j + 2
			end
		elseif c == "" then
			fail(s, i, "unterminated string")
		else
			local k = s:find('["\\]', j) or #s + 1
			out[#out + 1] = s:sub(j, k - 1)
			j = k
		end
	end
end

local decodeValue

local function decodeList(s, i, close, item)
	i = skip(s, i + 1)
	if s:sub(i, i) == close then
		return i + 1
	end
	while true do
		i = skip(s, item(i))
		local c = s:sub(i, i)
		if c == close then
			return i + 1
		elseif c ~= "," then
			fail(s, i, "expected ',' or '" .. close .. "'")
		end
		i = skip(s, i + 1)
	end
end

function decodeValue(s, i)
	local c = s:sub(i, i)
	if c == "{" then
		local obj = {}
		i = decodeList(s, i, "}", function(j)
			if s:sub(j, j) ~= '"' then
				fail(s, j, "expected key")
			end
			local key, val
			key, j = decodeString(s, j)
			j = skip(s, j)
			if s:sub(j, j) ~= ":" then
				fail(s, j, "expected ':'")
			end
			val, j = decodeValue(s, skip(s, j + 1))
			obj[key] = val
			return j
		end)
		return obj, i
	elseif c == "[" then
		local arr, n = {}, 0
		i = decodeList(s, i, "]", function(j)
			local val
			val, j = decodeValue(s, j)
			n = n + 1
			arr[n] = val
			return j
		end)
		return arr, i
	elseif c == '"' then
		return decodeString(s, i)
	elseif s:sub(i, i + 3) == "true" then
		return true, i + 4
	elseif s:sub(i, i + 4) == "false" then
		return false, i + 5
	elseif s:sub(i, i + 3) == "null" then
		return nil, i + 4
	end
	local num = s:match("^-?%d+%.?%d*[eE]?[-+]?%d*", i)
	if not num or not tonumber(num) then
		fail(s, i, "unexpected character")
	end
	return tonumber(num), i + #num
end

function Json.decode(s)
	local v, i = decodeValue(s, skip(s, 1))
	if skip(s, i) <= #s then
		fail(s, i, "trailing text")
	end
	return v
end

return Json
