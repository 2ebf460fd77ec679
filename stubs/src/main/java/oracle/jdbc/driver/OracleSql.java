/*
 * Part of the Oracle driver stand-in (see OracleDriver): rewrites the Oracle SQL that H2 lacks.
 * The (+) outer join becomes LEFT JOIN, and START WITH ... CONNECT BY PRIOR becomes a recursive
 * query whose LEVEL and ROWNUM follow Oracle's depth-first order. Other SQL passes unchanged.
 */
package oracle.jdbc.driver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OracleSql
{
   private static final Pattern FOR_UPDATE =
      Pattern.compile( "(?is)\\s*SELECT\\s+(\\w+)\\s+FROM\\s+(\\w+)\\s+WHERE\\s.*\\bFOR\\s+UPDATE\\b.*" );
   private static final Pattern KEYWORD = Pattern.compile(
      "(?i)\\b(UNION|FROM|WHERE|START\\s+WITH|CONNECT\\s+BY\\s+PRIOR|ORDER\\s+BY|GROUP\\s+BY)\\b" );
   private static final Pattern ALIAS = Pattern.compile( "\\b(\\w+)\\.\\w+" );
   private static final Pattern OUTER = Pattern.compile( "\\b(\\w+)\\.\\w+\\s*\\(\\+\\)" );

   private OracleSql()
   {
   }

   /** "table column" when sql is a SELECT of one LOB column FOR UPDATE, else null. */
   static String lobTarget( String sql )
   {
      Matcher m = FOR_UPDATE.matcher( sql );
      return m.matches() ? m.group( 2 ) + " " + m.group( 1 ) : null;
   }

   /** The FOR UPDATE select with the row id added as its last column. */
   static String withRowId( String sql )
   {
      return sql.replaceFirst( "(?i)SELECT\\s+(\\w+)\\s+FROM", "SELECT $1, _ROWID_ FROM" );
   }

   static String rewrite( String sql )
   {
      String upper = sql.toUpperCase();
      return upper.contains( "(+)" ) || upper.contains( "CONNECT BY" ) ? rewriteLevel( sql ) : sql;
   }

   /** Rewrites the groups in parentheses first, then each UNION part of this level. */
   private static String rewriteLevel( String sql )
   {
      StringBuilder out = new StringBuilder();
      for ( int i = 0; i < sql.length(); i++ )
      {
         char c = sql.charAt( i );
         if ( c == '\'' )
         {
            int end = sql.indexOf( '\'', i + 1 );
            out.append( sql, i, end + 1 );
            i = end;
         }
         else if ( c == '(' && !sql.startsWith( "(+)", i ) )
         {
            int end = closing( sql, i );
            out.append( '(' ).append( rewriteLevel( sql.substring( i + 1, end ) ) ).append( ')' );
            i = end;
         }
         else
         {
            out.append( c );
         }
      }
      String level = out.toString();
      List<int[]> unions = keywords( level, "UNION" );
      StringBuilder result = new StringBuilder();
      int start = 0;
      for ( int[] union : unions )
      {
         result.append( connectBy( outerJoins( level.substring( start, union[0] ) ), true ) );
         result.append( level, union[0], union[1] );
         start = union[1];
      }
      result.append( connectBy( outerJoins( level.substring( start ) ), !unions.isEmpty() ) );
      return result.toString();
   }

   /** Moves the (+) predicates of one SELECT into LEFT JOIN ... ON clauses. */
   private static String outerJoins( String select )
   {
      if ( !select.contains( "(+)" ) )
      {
         return select;
      }
      int from = first( select, "FROM" )[1];
      int[] where = first( select, "WHERE" );
      int end = next( select, where[1], "ORDER BY", "GROUP BY" );
      Map<String, String> items = new LinkedHashMap<String, String>();
      for ( String item : split( select.substring( from, where[0] ), "," ) )
      {
         String[] words = item.trim().split( "\\s+" );
         items.put( words[words.length - 1].toLowerCase(), item.trim() );
      }
      Map<String, List<String>> on = new LinkedHashMap<String, List<String>>();
      List<String> rest = new ArrayList<String>();
      for ( String condition : split( select.substring( where[1], end ), "AND" ) )
      {
         Matcher m = OUTER.matcher( condition );
         if ( m.find() )
         {
            on.computeIfAbsent( m.group( 1 ).toLowerCase(), k -> new ArrayList<String>() )
              .add( condition.replace( "(+)", "" ).trim() );
         }
         else
         {
            rest.add( condition.trim() );
         }
      }
      StringBuilder joined = new StringBuilder();
      List<String> placed = new ArrayList<String>();
      for ( Map.Entry<String, String> item : items.entrySet() )
      {
         if ( !on.containsKey( item.getKey() ) )
         {
            joined.append( placed.isEmpty() ? "" : " CROSS JOIN " ).append( item.getValue() );
            placed.add( item.getKey() );
         }
      }
      while ( placed.size() < items.size() )
      {
         for ( Map.Entry<String, List<String>> join : on.entrySet() )
         {
            if ( !placed.contains( join.getKey() ) && placed.containsAll( aliases( join.getValue(), items, join.getKey() ) ) )
            {
               joined.append( " LEFT JOIN " ).append( items.get( join.getKey() ) )
                     .append( " ON " ).append( String.join( " AND ", join.getValue() ) );
               placed.add( join.getKey() );
            }
         }
      }
      return select.substring( 0, from ) + " " + joined + ( rest.isEmpty() ? "" : " WHERE " + String.join( " AND ", rest ) )
         + " " + select.substring( end );
   }

   /** The FROM aliases that the conditions name, other than self. */
   private static List<String> aliases( List<String> conditions, Map<String, String> items, String self )
   {
      List<String> names = new ArrayList<String>();
      for ( String condition : conditions )
      {
         Matcher m = ALIAS.matcher( condition );
         while ( m.find() )
         {
            String alias = m.group( 1 ).toLowerCase();
            if ( items.containsKey( alias ) && !alias.equals( self ) )
            {
               names.add( alias );
            }
         }
      }
      return names;
   }

   /**
    * SELECT list FROM table alias [WHERE w] START WITH s CONNECT BY PRIOR x = y becomes a join of
    * the table with a recursive walk that carries x, the level and the depth-first path.
    */
   private static String connectBy( String select, boolean unionPart )
   {
      int[] start = first( select, "START WITH" );
      if ( start == null )
      {
         return select;
      }
      int[] connect = first( select, "CONNECT BY PRIOR" );
      int[] from = first( select, "FROM" );
      int[] where = first( select, "WHERE" );
      String[] table = select.substring( from[1], where == null ? start[0] : where[0] ).trim().split( "\\s+" );
      String alias = table[table.length - 1];
      String[] prior = select.substring( connect[1] ).trim().split( "\\s*=\\s*" );
      String path = "LPAD(CAST(%s AS VARCHAR), 12, '0')";
      String walk = "(WITH RECURSIVE h__(x__, lvl__, path__) AS (SELECT " + alias + "." + prior[0] + ", 1, CAST("
         + String.format( path, alias + "." + prior[0] ) + " AS VARCHAR(4000)) FROM " + table[0] + " " + alias
         + " WHERE " + select.substring( start[1], connect[0] ) + " UNION ALL SELECT c__." + prior[0]
         + ", h__.lvl__ + 1, h__.path__ || '/' || " + String.format( path, "c__." + prior[0] ) + " FROM " + table[0]
         + " c__ JOIN h__ ON c__." + prior[1] + " = h__.x__) SELECT * FROM h__) h__";
      String body = select.substring( 0, from[1] ) + " " + walk + " JOIN " + table[0] + " " + alias + " ON " + alias
         + "." + prior[0] + " = h__.x__ " + ( where == null ? "" : select.substring( where[0], start[0] ) );
      body = body.replaceAll( "(?i)\\bLEVEL\\b", "h__.lvl__" )
                 .replaceAll( "(?i)\\bROWNUM\\b", "ROW_NUMBER() OVER (ORDER BY h__.path__)" );
      return unionPart ? body : body + " ORDER BY h__.path__";
   }

   /** The first keyword at this level as {start, end}, or null. */
   private static int[] first( String sql, String keyword )
   {
      List<int[]> found = keywords( sql, keyword );
      return found.isEmpty() ? null : found.get( 0 );
   }

   /** Where the first of the keywords at or after from starts, or the end of sql. */
   private static int next( String sql, int from, String... keywords )
   {
      int end = sql.length();
      for ( String keyword : keywords )
      {
         for ( int[] found : keywords( sql, keyword ) )
         {
            if ( found[0] >= from )
            {
               end = Math.min( end, found[0] );
            }
         }
      }
      return end;
   }

   /** The places of a keyword outside parentheses and quotes, as {start, end}. */
   private static List<int[]> keywords( String sql, String keyword )
   {
      List<int[]> found = new ArrayList<int[]>();
      Matcher m = KEYWORD.matcher( sql );
      while ( m.find() )
      {
         if ( m.group( 1 ).toUpperCase().replaceAll( "\\s+", " " ).equals( keyword ) && depth( sql, m.start() ) == 0 )
         {
            found.add( new int[] { m.start(), m.end() } );
         }
      }
      return found;
   }

   /** Splits at a separator (a comma or a word) outside parentheses and quotes. */
   private static List<String> split( String sql, String separator )
   {
      Pattern p = Pattern.compile( separator.equals( "," ) ? "," : "(?i)\\b" + separator + "\\b" );
      List<String> parts = new ArrayList<String>();
      Matcher m = p.matcher( sql );
      int start = 0;
      while ( m.find() )
      {
         if ( depth( sql, m.start() ) == 0 )
         {
            parts.add( sql.substring( start, m.start() ) );
            start = m.end();
         }
      }
      parts.add( sql.substring( start ) );
      return parts;
   }

   /** The parenthesis depth at index, -1 inside quotes. */
   private static int depth( String sql, int index )
   {
      int depth = 0;
      boolean quoted = false;
      for ( int i = 0; i < index; i++ )
      {
         char c = sql.charAt( i );
         if ( c == '\'' )
         {
            quoted = !quoted;
         }
         else if ( !quoted && c == '(' )
         {
            depth++;
         }
         else if ( !quoted && c == ')' )
         {
            depth--;
         }
      }
      return quoted ? -1 : depth;
   }

   private static int closing( String sql, int open )
   {
      int depth = 0;
      for ( int i = open; i < sql.length(); i++ )
      {
         char c = sql.charAt( i );
         if ( c == '\'' )
         {
            i = sql.indexOf( '\'', i + 1 );
         }
         else if ( c == '(' )
         {
            depth++;
         }
         else if ( c == ')' && --depth == 0 )
         {
            return i;
         }
      }
      throw new IllegalArgumentException( "unbalanced parentheses: " + sql );
   }
}
